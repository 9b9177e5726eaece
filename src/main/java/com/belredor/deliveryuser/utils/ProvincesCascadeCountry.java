/*
 * Builds a single shared region table from the regionalism_country.xml asset and answers name and
 * code lookups against it. Parsing runs once inside the private constructor, so all later calls
 * read only memory. The province list and the list of city lists are kept index-aligned, and every
 * city map holds its county maps under "area". getPositionNameById resolves the codes level by
 * level and formats the names for one of several display levels. getProvinceCode maps a name back
 * to a code.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;
import android.util.Xml;

import com.bellatro.frameworkxutil.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能描述： 省市地区级联,用来解析regionalism_country.xml
 * 类名：ProvincesCascadeCountry
 */
public class ProvincesCascadeCountry {
    /**
     * Lazily created singleton that newInstance returns on every call after the first.
     */
    private static ProvincesCascadeCountry pc = null;
    private Context context = null;
    /**
     * Province maps in document order, each holding the "code" and "name" attribute strings.
     */
    private ArrayList<HashMap<String, Object>> province = null;
    /**
     * Position i lists the city maps of province i. A city map stores "name", "code" and its
     * county list under "area".
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> city = null;

    /**
     * 单例模式 避免重复创建
     */
    public static ProvincesCascadeCountry newInstance(Context context) {
        // The instance is created once, so the context argument only matters on the first call.
        if (pc == null) {
            pc = new ProvincesCascadeCountry(context);
        }
        return pc;
    }

    private ProvincesCascadeCountry(Context context) {
        // The application context is stored, so the singleton does not keep a reference to an
        // Activity.
        this.context = context.getApplicationContext();
        province = new ArrayList<HashMap<String, Object>>();
        city = new ArrayList<ArrayList<HashMap<String, Object>>>();
        init();
    }

    private void init() {
        XmlPullParser xmlPar = Xml.newPullParser();
        // Parser state: the open province's city list, the open city map, and that city's county
        // list.
        ArrayList<HashMap<String, Object>> cityList = null;
        HashMap<String, Object> tMap = null;
        ArrayList<HashMap<String, String>> areaList = null;
        InputStream in = null;
        try {
            in = context.getAssets().open("regionalism_country.xml");
            xmlPar.setInput(in, "UTF-8");
            while (xmlPar.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlPar.getEventType() == XmlPullParser.START_TAG) {
                    String name = xmlPar.getName();
                    if (name.equals("Province")) {
                        HashMap<String, Object> hm = new HashMap<String, Object>();
                        // For Province, attribute 0 is stored as the code and attribute 1 as the
                        // name.
                        hm.put("code", xmlPar.getAttributeValue(0));
                        hm.put("name", xmlPar.getAttributeValue(1));
                        province.add(hm);
                        cityList = new ArrayList<HashMap<String, Object>>();
                    } else if (name.equals("City")) {
                        areaList = new ArrayList<HashMap<String, String>>();
                        tMap = new HashMap<String, Object>();
                        // City and County reverse that order: attribute 0 is the name and
                        // attribute 1 is the code.
                        tMap.put("name", xmlPar.getAttributeValue(0));
                        tMap.put("code", xmlPar.getAttributeValue(1));
                    } else if (name.equals("County")) {
                        HashMap<String, String> tt = new HashMap<String, String>();
                        tt.put("name", xmlPar.getAttributeValue(0));
                        tt.put("code", xmlPar.getAttributeValue(1));
                        // Counties are added to the list of the most recently opened City.
                        areaList.add(tt);
                    }
                } else if (xmlPar.getEventType() == XmlPullParser.END_TAG) {
                    String name = xmlPar.getName();
                    if (name.equals("Province")) {
                        // Appending the city list when Province ends keeps city aligned index for
                        // index with province.
                        city.add(cityList);
                    } else if (name.equals("City")) {
                        // The county list is attached, and the city committed, only once the City
                        // element has closed.
                        tMap.put("area", areaList);
                        cityList.add(tMap);
                    }
                }
                xmlPar.next();
            }
        } catch (XmlPullParserException e) {
            // Errors are printed and swallowed, leaving the lists with whatever was parsed before
            // the failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据id从xml文件中取出地区名
     *
     * @param province_code         省份id
     * @param city_code             城市id
     * @param county_code           区县id
     * @param positionNameShowlevel 地址名称显示级别（1：显示市，3：显示省市区县，其他：显示市和区县）
     */
    public String getPositionNameById(long province_code, long city_code, long county_code, int positionNameShowlevel) {
        // Stays empty unless the province code matches, which is how an unknown province yields
        // "".
        String provice = "";
        String city = "";
        String area = "";
        ArrayList<HashMap<String, Object>> citylist = null; //获取对应省份的列表
        int p_index = -1, c_index = -1;
        //查找对应的省份名称
        for (int i = 0; i <= this.province.size() - 1; i++) {
            // The long code is turned into a string and compared with the stored attribute text,
            // so zero-padded codes in the file would not match.
            if (this.province.get(i).get("code").equals(String.valueOf(province_code))) {
                provice = this.province.get(i).get("name").toString();
                p_index = i;
                break;
            }
        }
        // Equal province and city codes skip both lower lookups, leaving city and area empty.
        if (province_code != city_code) {
            //获取对应城市的名称
            if (p_index != -1) {
                // The city list at the province's own index is searched.
                citylist = this.city.get(p_index);
                for (int i = 0; i <= citylist.size() - 1; i++) {
                    if (citylist.get(i).get("code").equals(String.valueOf(city_code))) {
                        city = citylist.get(i).get("name").toString();
                        c_index = i;
                        break;
                    }
                }
            }

            // Equal city and county codes skip the county lookup, and the county is searched only
            // when the city was found.
            if (city_code != county_code) {
                //获取对应区县的名称
                if ((c_index != -1)) {
                    ArrayList<HashMap<String, Object>> arealist = (ArrayList<HashMap<String, Object>>) citylist.get(c_index).get("area");
                    for (int i = 0; i <= arealist.size() - 1; i++) {
                        if (arealist.get(i).get("code").equals(String.valueOf(county_code))) {
                            area = arealist.get(i).get("name").toString();
                            break;
                        }
                    }
                }
            }
        }
        switch (positionNameShowlevel) {
            case 3:
                if (p_index != -1) {
                    // Level 3 example: province "P", city "C" and county "K" give "PCK". If the
                    // city name equals the province name, or the city contains "不限", only the
                    // county is appended. If the county is exactly "不限", only the city is
                    // appended.
                    if (provice.equals(city)) {
                        provice += area;
                    } else {
                        if (city.contains("不限"))
                            provice += area;
                        else {
                            if (area.equals("不限")) {
                                provice += city;
                            } else {
                                provice += city + area;
                            }
                        }
                    }

                }
                break;
            case 1:
            case 2:
            default:
                if (p_index != -1) {
                    // With the city name equal to the province name, levels other than 1 add the
                    // county only when the combined length is at most 4. For example, 2 + 2 chars
                    // is kept and 2 + 3 is dropped.
                    if (provice.equals(city)) {
                        if (positionNameShowlevel != 1) //若显示级别不为1，则显示省和区县
                            if ((provice + area).length() <= 4) //若省级+区县级 长度 <= 4 则显示
                                provice += area.contains("不限") ? "" : area; //若区县级含有“不限”则不显示
                    } else { //若省级与市级不同，则进入该if块
                        // A city is shown only with a non-zero code and a found name. Otherwise
                        // the province name is returned unchanged.
                        if (city_code != 0 && !StringUtil.isEmpty(city)) {
                            if (positionNameShowlevel == 1) {//若显示级别为1，则只显示市级
                                provice = city.contains("不限") ? provice : city; //若市级含有“不限”则显示省级
                            } else {
                                // Example: a 3-char city and a 2-char county total 5, so only the
                                // city is shown. 2 + 2 totals 4, so both are shown. Counts are
                                // UTF-16 chars.
                                if ((city + area).length() > 4) { //市级+区县级 长度 > 4 不显示区县级
                                    provice = city.contains("不限") ? provice : city; //若市级含有“不限”则显示省级
                                } else { //若市级+区县级 长度 <= 4 显示区县级
                                    provice = city.contains("不限") ? provice : city; //若市级含有“不限”则显示省级
                                    provice += area.contains("不限") ? "" : area; //若区县级含有“不限”则不显示
                                }
                            }
                        }
                    }
                } else {
                    // An unknown province returns "" for every level other than 3, and level 3
                    // also ends with the empty provice.
                    return "";
                }
                break;
        }
        return provice;
    }

    /**
     * The live internal list is returned, so changes made by a caller affect every holder of the
     * singleton.
     */
    public ArrayList<HashMap<String, Object>> getProvince() {
        return province;
    }

    public ArrayList<ArrayList<HashMap<String, Object>>> getCity() {
        return city;
    }

    /**
     * 通过省名称反找到省的下标
     */
    public int getCityIndex(String province) {
        // Returns the index of the first province whose name equals the argument exactly, or -1.
        // The index works for both getProvince() and getCity().
        int index = -1;
        ArrayList<HashMap<String, Object>> province_list = getProvince();
        for (int i = 0; i < province_list.size(); i++) {
            if (province_list.get(i).get("name").equals(province)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public long getProvinceCode(String provice) {
        //查找对应的省份代码
        long provinceCode = 0;
        // Matches when the given text contains a province name, e.g. a full address. The first
        // province in file order wins, and 0 is returned when none matches.
        for (int i = 0; i <= this.province.size() - 1; i++) {
            Object name = this.province.get(i).get("name");
            if (provice.contains(String.valueOf(name))) {
                provinceCode = StringUtil.toLong(String.valueOf(this.province.get(i).get("code")));
                break;
            }
        }
        return provinceCode;
    }
}
