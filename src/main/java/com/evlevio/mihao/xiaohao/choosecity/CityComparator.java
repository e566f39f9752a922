/*
 * Orders CityItem objects by their pinyin initial alone, which is how the city list is grouped
 * into letter sections.
 */
package com.evlevio.mihao.xiaohao.choosecity;

import java.util.Comparator;

//城市列表排序
public class CityComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        CityItem cityItem1 = (CityItem) o1;
        CityItem cityItem2 = (CityItem) o2;
        return compareCityItems(cityItem1, cityItem2);
    }

    /**
     * Equal initials compare as 0. "@" sorts before every other initial and "#" after every other;
     * anything else uses String order, so "B" against "S" is negative.
     */
    public int compareCityItems(CityItem cityItem1, CityItem cityItem2) {
        if (cityItem1.getPinyinInitial().equals(cityItem2.getPinyinInitial())) {
            return 0;
        } else if (cityItem1.getPinyinInitial().equals("@") || cityItem2.getPinyinInitial().equals("#")) {
            return -1;
        } else if (cityItem1.getPinyinInitial().equals("#") || cityItem2.getPinyinInitial().equals("@")) {
            return 1;
        } else {
            return cityItem1.getPinyinInitial().compareTo(cityItem2.getPinyinInitial());
        }
    }
}
