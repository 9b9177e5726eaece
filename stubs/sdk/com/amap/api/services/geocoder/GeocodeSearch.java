// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch: declared by the app, never used to search.
package com.amap.api.services.geocoder;

public class GeocodeSearch {
}
