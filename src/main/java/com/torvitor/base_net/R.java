package com.torvitor.base_net;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131099809;
        public static final int purple_200 = 2131100062;
        public static final int purple_500 = 2131100063;
        public static final int purple_700 = 2131100064;
        public static final int teal_200 = 2131100086;
        public static final int teal_700 = 2131100087;
        public static final int white = 2131100101;

        private color() {}
    }

    public static final class style {
        public static final int Theme_Joinpins = 2131886513;

        private style() {}
    }
}
