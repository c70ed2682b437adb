/*
 * Holds a shared list of six background colour resource ids that setColor fills once, plus a
 * random index from 0 to 5 that covers those six positions.
 */
package com.syvitra.tingshushenqi.utils;

import com.syvitra.tingshushenqi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ColorUtils {
    public static List<Integer> bgColors = new ArrayList<>();

    /**
     * 生成 0 到 5 随机数
     */
    public static int getRandom() {
        int nextInt = new Random().nextInt(6);
        return nextInt;
    }

    public static void setColor(){
        // The size check means repeated calls add nothing.
        if (bgColors.size() == 0 ) {
            bgColors.add(R.color.bg1);
            bgColors.add(R.color.bg2);
            bgColors.add(R.color.bg3);
            bgColors.add(R.color.bg4);
            bgColors.add(R.color.bg5);
            bgColors.add(R.color.bg6);

        }

    }
}
