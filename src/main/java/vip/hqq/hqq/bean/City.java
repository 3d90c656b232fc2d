package vip.hqq.hqq.bean;

import vip.hqq.hqq.utils.PinyinUtils;

/**
 * A row of the city list: its index letter (id), name and zone. Sorts by the index letter, then
 * by the name's pinyin.
 */
public class City implements Comparable<City> {
    private String id;
    private String name;
    private String zone_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    @Override
    public int compareTo(City another) {
        int byId = id.compareToIgnoreCase(another.id);
        return byId != 0 ? byId : PinyinUtils.getPinyin(name).compareTo(PinyinUtils.getPinyin(another.name));
    }
}
