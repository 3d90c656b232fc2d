/*
 * Parses the province, city and area tree from an asset once, in the constructor, and flattens it
 * into three index-aligned lists that the getters return as they are. A province without cities
 * gets an empty city list and a city without areas an empty area list, so every index a picker
 * reaches exists at all three levels. When the asset can't be read the parse sees "[]" and all
 * lists stay empty.
 */
package vip.hqq.hqq.ui.assist;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级联动的数据, read from assets/address.json: provinces, each with its cities, each with
 * its areas. The lists are index-aligned for the picker: getCities().get(i) are the cities of
 * province i, getAreas().get(i).get(j) the areas of its city j.
 */
public class AddressDataProvider {

    /**
     * One node of the JSON tree; provinces fill cities, cities fill areas, and toString gives the
     * picker its label.
     */
    public static class Area {
        public String id;
        public String name;
        public List<Area> cities;
        public List<Area> areas;

        @Override
        public String toString() {
            return name;
        }
    }

    private final List<Area> provinces = new ArrayList<>();
    private final List<List<Area>> cities = new ArrayList<>();
    private final List<List<List<Area>>> areas = new ArrayList<>();

    public AddressDataProvider(Context context) {
        List<Area> data = JSON.parseArray(readAsset(context, "address.json"), Area.class);
        // A null parse result leaves the three lists empty instead of failing.
        if (data == null) {
            return;
        }
        for (Area province : data) {
            provinces.add(province);
            List<Area> provinceCities = province.cities == null ? new ArrayList<Area>() : province.cities;
            List<List<Area>> provinceAreas = new ArrayList<>();
            for (Area city : provinceCities) {
                provinceAreas.add(city.areas == null ? new ArrayList<Area>() : city.areas);
            }
            cities.add(provinceCities);
            areas.add(provinceAreas);
        }
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoded only after all bytes are read, so a multi-byte character split across two
            // 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "[]";
        }
    }

    public List<Area> getProvinces() {
        return provinces;
    }

    public List<List<Area>> getCities() {
        return cities;
    }

    public List<List<List<Area>>> getAreas() {
        return areas;
    }
}
