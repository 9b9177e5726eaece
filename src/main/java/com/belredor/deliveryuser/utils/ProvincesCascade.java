/*
 * Loads a province, city and county hierarchy from the regionalism.xml asset into one shared
 * instance, then turns numeric region codes into display names and province names back into codes.
 * The constructor parses the whole file up front, so every lookup afterwards only walks in-memory
 * lists. Provinces sit in one list, and their cities sit in a parallel list of lists at the same
 * index. Each city map carries its counties under "area". getPositionNameById finds the province,
 * then the city, then the county, and joins their names according to a display level.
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
 * 功能描述： 省市地区级联,用来解析regionalism.xml
 * 类名：ProvincesCascade
 */
public class ProvincesCascade {
    /**
     * Shared instance, built by the first newInstance call and kept for the life of the process.
     */
    private static ProvincesCascade pc = null;
    private Context context = null;
    /**
     * One map per Province element, in file order, with "code" and "name" stored as strings.
     */
    private ArrayList<HashMap<String, Object>> province = null;
    /**
     * city.get(i) holds the cities of province.get(i). Each city map has "name", "code" and an
     * "area" list of county maps with "name" and "code".
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> city = null;

    /**
     * 单例模式 避免重复创建
     */
    public static ProvincesCascade newInstance(Context context) {
        // Only the first call builds the instance, so the context passed to any later call is
        // ignored.
        if (pc == null) {
            pc = new ProvincesCascade(context);
        }
        return pc;
    }

    private ProvincesCascade(Context context) {
        // The application context is kept instead of the caller's, so the shared instance does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        province = new ArrayList<HashMap<String, Object>>();
        city = new ArrayList<ArrayList<HashMap<String, Object>>>();
        init();
    }

    private void init() {
        XmlPullParser xmlPar = Xml.newPullParser();
        // These hold the province and city currently open while the parser moves forward. They are
        // filled on start tags and handed over on end tags.
        ArrayList<HashMap<String, Object>> cityList = null;
        HashMap<String, Object> tMap = null;
        ArrayList<HashMap<String, String>> areaList = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("regionalism.xml");
            xmlPar.setInput(is, "UTF-8");
            while (xmlPar.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xmlPar.getEventType() == XmlPullParser.START_TAG) {
                    String name = xmlPar.getName();
                    if (name.equals("Province")) {
                        HashMap<String, Object> hm = new HashMap<String, Object>();
                        // Province attributes are read by position: the first is taken as the code
                        // and the second as the name.
                        hm.put("code", xmlPar.getAttributeValue(0));
                        hm.put("name", xmlPar.getAttributeValue(1));
                        province.add(hm);
                        cityList = new ArrayList<HashMap<String, Object>>();
                    } else if (name.equals("City")) {
                        areaList = new ArrayList<HashMap<String, String>>();
                        tMap = new HashMap<String, Object>();
                        // City and County attributes are read in the opposite order from Province:
                        // the name comes first, then the code.
                        tMap.put("name", xmlPar.getAttributeValue(0));
                        tMap.put("code", xmlPar.getAttributeValue(1));
                    } else if (name.equals("County")) {
                        HashMap<String, String> tt = new HashMap<String, String>();
                        tt.put("name", xmlPar.getAttributeValue(0));
                        tt.put("code", xmlPar.getAttributeValue(1));
                        areaList.add(tt);
                    }
                } else if (xmlPar.getEventType() == XmlPullParser.END_TAG) {
                    String name = xmlPar.getName();
                    if (name.equals("Province")) {
                        // The city list is added only when Province closes, which keeps its index
                        // in city equal to the province's index in province.
                        city.add(cityList);
                    } else if (name.equals("City")) {
                        // A city is stored only at its end tag, after all its County children have
                        // been collected.
                        tMap.put("area", areaList);
                        cityList.add(tMap);
                    }
                }
                xmlPar.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error, whatever was built before the failure stays in the lists
            // and the constructor still returns.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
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
        // provice stays empty unless the province code is found, so it doubles as the not-found
        // result.
        String provice = "";
        String city = "";
        String area = "";
        ArrayList<HashMap<String, Object>> citylist = null; //获取对应省份的列表
        int p_index = -1, c_index = -1;
        //查找对应的省份名称
        for (int i = 0; i <= this.province.size() - 1; i++) {
            // Codes are compared as text via String.valueOf. For example, 110000 matches the
            // attribute "110000" but not a zero-padded form.
            if (this.province.get(i).get("code").equals(String.valueOf(province_code))) {
                provice = this.province.get(i).get("name").toString();
                p_index = i;
                break;
            }
        }
        // When the province and city codes are equal, the city and county lookups are skipped and
        // both names stay empty.
        if (province_code != city_code) {
            //获取对应城市的名称
            if (p_index != -1) {
                citylist = this.city.get(p_index);
                for (int i = 0; i <= citylist.size() - 1; i++) {
                    if (citylist.get(i).get("code").equals(String.valueOf(city_code))) {
                        city = citylist.get(i).get("name").toString();
                        c_index = i;
                        break;
                    }
                }
            }

            // The county lookup also needs differing city and county codes, a found city, and a
            // county code above zero.
            if (city_code != county_code) {
                //获取对应区县的名称
                if ((c_index != -1) && county_code > 0) {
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
                    // Example for level 3: province "P", city "C" and county "K" give "PCK". A
                    // city name equal to the province name, or a city containing "不限", adds only
                    // the county. A county equal to "不限" adds only the city.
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
                    // When the city name equals the province name, levels other than 1 append the
                    // county only if the joined text is at most 4 chars. For example, a 2-char
                    // province plus a 2-char county is kept, but 2 plus 3 is not.
                    if (provice.equals(city)) {
                        if (positionNameShowlevel != 1) //若显示级别不为1，则显示省和区县
                            if ((provice + area).length() <= 4) //若省级+区县级 长度 <= 4 则显示
                                provice += area.contains("不限") ? "" : area; //若区县级含有“不限”则不显示
                    } else { //若省级与市级不同且城市级不为0，则进入该if块
                        // A city is used only when its code is non-zero and its name was found.
                        // Otherwise the province name is returned alone.
                        if (city_code != 0 && !StringUtil.isEmpty(city)) {
                            if (positionNameShowlevel == 1) {//若显示级别为1，则只显示市级
                                provice = city.contains("不限") ? provice : city; //若市级含有“不限”则显示省级
                            } else { //若显示级别不为1，则显示市级+区县级
                                // Example: a 3-char city plus a 2-char county is 5 chars, so only
                                // the city is returned. A 2-char city plus a 2-char county is 4
                                // chars, so both are joined. Length counts UTF-16 chars.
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
                    // An unknown province gives an empty string here. Level 3 reaches the same
                    // result because provice stays empty.
                    return "";
                }
                break;
        }
        return provice;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes are seen by every user of the
     * shared instance.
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
        // Finds the first province whose name equals the argument exactly, or -1. That position
        // indexes both getProvince() and getCity().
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
        // A province matches when its name appears anywhere in the given text, so an address that
        // starts with it also matches. The first match in file order wins, and 0 means none
        // matched.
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
