package com.telnenix.legal.activity.circle.bean;

import java.util.List;

/**
 * The columns (blocks) of a theme, in the user's order: the circle tab shows one page per block.
 */
public class CircleThemeBlockBean {

    public static class DataBean {
        private List<BlockBean> block;

        public List<BlockBean> getBlock() {
            return block;
        }

        public static class BlockBean {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
