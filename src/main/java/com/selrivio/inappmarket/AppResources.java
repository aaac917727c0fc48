/*
 * Holds integer constants grouped by kind into nine nested holder classes (anim, color, dimen,
 * drawable, id, layout, string, style and xml), which other code reads by qualified name, such as
 * AppResources.color.red. No logic runs here. Every field is a public static int set by a literal
 * initializer when its nested class is first initialized. The outer class and every nested class
 * have only a private constructor, so none is ever instantiated. Because no field is final,
 * readers see whatever value the field holds at read time. The groups occupy separate,
 * non-overlapping numeric ranges that rise in the order the groups are declared.
 */
package com.selrivio.inappmarket;

/**
 * Final, with no fields or methods of its own, so it acts purely as a namespace for the nested
 * groups. Code elsewhere can neither extend it nor create an instance of it.
 */
public final class AppResources {

    /**
     * This empty private constructor is the only constructor, so new AppResources() cannot compile
     * anywhere outside this class, and nothing inside calls it.
     */
    private AppResources() { }

    /**
     * Holds the single constant of the anim group. Being a static nested class, it needs no
     * AppResources instance. The first read of anim.bounce initializes anim alone and does not
     * initialize its sibling groups.
     */
    public static final class anim {
        /**
         * At 2130771980, this is the smallest value in the file. The color range starts at
         * 2131099682, a gap of 327,702, so an anim value can never equal a color value or any
         * value from a later group.
         */
        public static int bounce = 2130771980;

        /**
         * Blocks creation of the holder. The same private, empty constructor closes every nested
         * group below.
         */
        private anim() { }
    }

    /**
     * Holds the color group, whose values run from 2131099682 (bg_alpha) to 2131100630 (yellow)
     * and rise down the list as written. The numbers are not contiguous, so no constant in this
     * group can be derived from a neighbor by adding an offset.
     */
    public static final class color {
        /**
         * Like every field in the file, this is static but not final. It is therefore not a
         * constant expression, so it cannot serve as a switch case label or an annotation element
         * value. Any assignment made elsewhere changes what all later reads return, because
         * readers load the field rather than a copied literal.
         */
        public static int bg_alpha = 2131099682;
        public static int bg_dark = 2131099683;
        public static int bg_dark_alpha = 2131099684;
        /**
         * Example of a gap: bg_dark_extra is 2131099685 and the next field, bg_light_dark, is
         * 2131099687. So bg_dark_extra + 1 gives 2131099686, which no constant in the file holds.
         */
        public static int bg_dark_extra = 2131099685;
        public static int bg_light_dark = 2131099687;
        public static int black = 2131099688;
        /**
         * Similar-looking names still hold distinct values: black is 2131099688 and black_454545
         * is 2131099689. They sit next to each other only because of where they appear in the
         * list.
         */
        public static int black_454545 = 2131099689;
        public static int brown = 2131099729;
        public static int colorAccent = 2131099743;
        public static int colorPrimary = 2131099744;
        public static int colorPrimaryDark = 2131099745;
        public static int dark_blue_transparent = 2131099759;
        public static int dark_orange = 2131099761;
        public static int disabled_text_color = 2131099808;
        public static int dull_white = 2131099809;
        public static int error_red = 2131099812;
        public static int gray_3 = 2131099817;
        public static int green = 2131099818;
        public static int green_v2 = 2131099823;
        public static int grey = 2131099824;
        public static int grey_dark = 2131099826;
        public static int light_black = 2131099833;
        public static int light_green = 2131099836;
        public static int light_grey = 2131099837;
        public static int loader_red = 2131099841;
        /**
         * This is the widest jump in color. loader_red is 2131099841 and mid_light_transparent is
         * 2131100502, which are 661 apart. The group is sparse even though every listed value
         * still rises.
         */
        public static int mid_light_transparent = 2131100502;
        public static int purple_200 = 2131100576;
        public static int purple_500 = 2131100577;
        public static int purple_700 = 2131100578;
        public static int red = 2131100579;
        public static int store_primary_color = 2131100591;
        /**
         * teal_200 (2131100621) and teal_700 (2131100622) are consecutive, but the purple_ trio
         * before them ends at 2131100578. red (2131100579) and store_primary_color (2131100591)
         * fall between the two families, so neither family can be reached from the other by
         * counting.
         */
        public static int teal_200 = 2131100621;
        public static int teal_700 = 2131100622;
        public static int transparent = 2131100625;
        public static int transparent_dark = 2131100626;
        /**
         * white is 2131100627 and yellow, the last color, is 2131100630. The values 2131100628 and
         * 2131100629 between them belong to no field in the file.
         */
        public static int white = 2131100627;
        public static int yellow = 2131100630;

        private color() { }
    }

    /**
     * Holds the dimen group, with values from 2131165266 to 2131166132. Names carry numeric
     * suffixes, but the fields are ordered by suffix as text, not as a number: border_1,
     * border_105 and border_2 follow one another, and padding_5 comes after padding_48. Code that
     * needs a particular size must name the field rather than count from another one.
     */
    public static final class dimen {
        /**
         * banner_ad_height (2131165266) and the border_ entries through border_3 (2131165273) form
         * one unbroken run of eight values. The next run starts at btn_height_100 (2131165277), so
         * 2131165274 to 2131165276 are held by no field.
         */
        public static int banner_ad_height = 2131165266;
        public static int border_01 = 2131165267;
        public static int border_02 = 2131165268;
        public static int border_03 = 2131165269;
        public static int border_05 = 2131165270;
        /**
         * Worked example of the text order: border_1 = 2131165271, border_105 = 2131165272 and
         * border_2 = 2131165273. So border_1 + 1 reaches border_105, not border_2.
         */
        public static int border_1 = 2131165271;
        public static int border_105 = 2131165272;
        public static int border_2 = 2131165273;
        public static int border_3 = 2131165274;
        /**
         * The twenty btn_height_ and btn_width_ entries occupy every value from 2131165277 to
         * 2131165296. Within this run, position in the list matches the offset from
         * btn_height_100. For example, btn_width_100, the ninth entry, is 2131165277 + 8 =
         * 2131165285.
         */
        public static int btn_height_100 = 2131165277;
        public static int btn_height_30 = 2131165278;
        public static int btn_height_36 = 2131165279;
        public static int btn_height_38 = 2131165280;
        public static int btn_height_40 = 2131165281;
        public static int btn_height_50 = 2131165282;
        public static int btn_height_55 = 2131165283;
        public static int btn_height_60 = 2131165284;
        public static int btn_width_100 = 2131165285;
        public static int btn_width_120 = 2131165286;
        public static int btn_width_125 = 2131165287;
        public static int btn_width_140 = 2131165288;
        public static int btn_width_150 = 2131165289;
        public static int btn_width_160 = 2131165290;
        public static int btn_width_180 = 2131165291;
        public static int btn_width_200 = 2131165292;
        public static int btn_width_220 = 2131165293;
        public static int btn_width_50 = 2131165294;
        public static int btn_width_60 = 2131165295;
        public static int btn_width_80 = 2131165296;
        /**
         * elevation_4 stands alone at 2131165365, 69 above btn_width_80 (2131165296) and 11 below
         * icon_100 (2131165376). No other field in dimen lies between those two neighbors.
         */
        public static int elevation_4 = 2131165365;
        /**
         * The 37 icon_ entries occupy every value from 2131165376 to 2131165412 without a gap, but
         * they are ordered by text. icon_100 is 2131165376, icon_110 is 2131165377 and icon_12 is
         * 2131165378. So a larger suffix does not mean a larger value: icon_12 + 1 is icon_120.
         */
        public static int icon_100 = 2131165376;
        public static int icon_110 = 2131165377;
        public static int icon_12 = 2131165378;
        public static int icon_120 = 2131165379;
        public static int icon_140 = 2131165380;
        public static int icon_16 = 2131165381;
        public static int icon_160 = 2131165382;
        public static int icon_18 = 2131165383;
        public static int icon_180 = 2131165384;
        public static int icon_20 = 2131165385;
        public static int icon_200 = 2131165386;
        public static int icon_21 = 2131165387;
        public static int icon_22 = 2131165388;
        public static int icon_220 = 2131165389;
        public static int icon_23 = 2131165390;
        public static int icon_24 = 2131165391;
        public static int icon_25 = 2131165392;
        public static int icon_26 = 2131165393;
        public static int icon_27 = 2131165394;
        public static int icon_28 = 2131165395;
        public static int icon_280 = 2131165396;
        public static int icon_300 = 2131165397;
        public static int icon_32 = 2131165398;
        public static int icon_35 = 2131165399;
        public static int icon_36 = 2131165400;
        public static int icon_40 = 2131165401;
        public static int icon_44 = 2131165402;
        public static int icon_45 = 2131165403;
        public static int icon_48 = 2131165404;
        public static int icon_52 = 2131165405;
        public static int icon_56 = 2131165406;
        public static int icon_60 = 2131165407;
        public static int icon_65 = 2131165408;
        public static int icon_70 = 2131165409;
        public static int icon_75 = 2131165410;
        public static int icon_90 = 2131165411;
        public static int icon_95 = 2131165412;
        /**
         * line_2, line_3 and line_4 are consecutive (2131165416 to 2131165418) and follow icon_95
         * (2131165412) after a gap of three values that no field holds.
         */
        public static int line_2 = 2131165416;
        public static int line_3 = 2131165417;
        public static int line_4 = 2131165418;
        /**
         * line_4 (2131165418) and padding_05 (2131166069) differ by 651, the widest gap in dimen.
         * The 27 padding_ entries span 30 values, so three values inside that span belong to no
         * field.
         */
        public static int padding_05 = 2131166069;
        public static int padding_1 = 2131166070;
        public static int padding_10 = 2131166071;
        public static int padding_12 = 2131166072;
        public static int padding_14 = 2131166073;
        public static int padding_16 = 2131166074;
        public static int padding_2 = 2131166075;
        public static int padding_20 = 2131166076;
        public static int padding_24 = 2131166077;
        public static int padding_28 = 2131166078;
        public static int padding_3 = 2131166079;
        public static int padding_32 = 2131166080;
        public static int padding_36 = 2131166081;
        public static int padding_4 = 2131166082;
        public static int padding_40 = 2131166083;
        public static int padding_44 = 2131166084;
        public static int padding_48 = 2131166085;
        /**
         * padding_48 is 2131166085 and padding_5 is 2131166087. No field in the file holds
         * 2131166086, so stepping from padding_48 by one lands outside every group.
         */
        public static int padding_5 = 2131166087;
        public static int padding_52 = 2131166088;
        public static int padding_56 = 2131166089;
        public static int padding_6 = 2131166090;
        public static int padding_60 = 2131166091;
        /**
         * One value is skipped between padding_60 (2131166091) and padding_76 (2131166093), and
         * again between padding_78 (2131166094) and padding_8 (2131166096). Together with the gap
         * before padding_5, these are the three missing values in the padding_ span.
         */
        public static int padding_76 = 2131166093;
        public static int padding_78 = 2131166094;
        public static int padding_8 = 2131166096;
        public static int padding_82 = 2131166097;
        public static int padding_84 = 2131166098;
        /**
         * The eight popup_ entries run without a gap from 2131166099 to 2131166106, directly after
         * padding_84 (2131166098). popup_width_140 is last, so it sorts after every popup_height_
         * entry even though its suffix is smaller than popup_height_250.
         */
        public static int popup_height_105 = 2131166099;
        public static int popup_height_125 = 2131166100;
        public static int popup_height_130 = 2131166101;
        public static int popup_height_250 = 2131166102;
        public static int popup_height_360 = 2131166103;
        public static int popup_height_50 = 2131166104;
        public static int popup_height_80 = 2131166105;
        public static int popup_width_140 = 2131166106;
        /**
         * The nine radius_ entries are consecutive, 2131166107 to 2131166115, in text order.
         * radius_10 and radius_12 come before radius_2, so radius_2 is 2131166109, two above
         * radius_10.
         */
        public static int radius_10 = 2131166107;
        public static int radius_12 = 2131166108;
        public static int radius_2 = 2131166109;
        public static int radius_20 = 2131166110;
        public static int radius_3 = 2131166111;
        public static int radius_4 = 2131166112;
        public static int radius_6 = 2131166113;
        public static int radius_7 = 2131166114;
        public static int radius_8 = 2131166115;
        /**
         * The fifteen text_ entries occupy every value from 2131166118 to 2131166132. text_10
         * follows radius_8 (2131166115) after two values that no field holds.
         */
        public static int text_10 = 2131166118;
        public static int text_11 = 2131166119;
        public static int text_12 = 2131166120;
        public static int text_13 = 2131166121;
        public static int text_14 = 2131166122;
        public static int text_15 = 2131166123;
        public static int text_16 = 2131166124;
        public static int text_17 = 2131166125;
        public static int text_18 = 2131166126;
        public static int text_20 = 2131166127;
        public static int text_22 = 2131166128;
        public static int text_24 = 2131166129;
        public static int text_28 = 2131166130;
        /**
         * text_8 and text_9 come last because, as text, the digits 1 and 2 sort before 8 and 9.
         * Their values, 2131166131 and 2131166132, are the highest in dimen even though their
         * suffixes are the smallest.
         */
        public static int text_8 = 2131166131;
        public static int text_9 = 2131166132;

        private dimen() { }
    }

    /**
     * Holds the drawable group, from 2131230899 to 2131231727. Some names repeat in other groups,
     * and only the nested class name tells them apart. drawable.badge_progress is 2131230907 while
     * id.badge_progress is 2131361899, and drawable.remove_ads is 2131231608 while
     * string.remove_ads is 2131886754.
     */
    public static final class drawable {
        /**
         * badge_card_bg and badge_card_bg_large are consecutive (2131230899, 2131230900), but
         * badge_gredient_drawable jumps to 2131230905. The four values in between belong to no
         * field.
         */
        public static int badge_card_bg = 2131230899;
        public static int badge_card_bg_large = 2131230900;
        public static int badge_gredient_drawable = 2131230905;
        public static int badge_locked = 2131230906;
        public static int badge_progress = 2131230907;
        public static int badge_tube = 2131230908;
        public static int badge_tube_gradient = 2131230909;
        public static int black_line = 2131230916;
        public static int btn_dark_red = 2131230938;
        public static int btn_light_green = 2131230941;
        public static int btn_light_grey = 2131230942;
        public static int btn_share = 2131230947;
        public static int change_device = 2131230950;
        public static int circle_bg = 2131230954;
        /**
         * coin_toss (2131230958) and daily_rewards_popup_bg (2131230978) are 20 apart. This shows
         * that adjacent fields in this group can be far apart in value.
         */
        public static int coin_toss = 2131230958;
        public static int daily_rewards_popup_bg = 2131230978;
        public static int fullscreen_spot_bg = 2131230990;
        public static int iam_store_bg = 2131230995;
        public static int ic_badges = 2131231001;
        public static int ic_diamond_sdk = 2131231014;
        /**
         * ic_emoji_angry is 2131231015 but ic_emoji_cool is 2131231019. From ic_emoji_cool on, the
         * emoji entries run without a gap to ic_emoji_zipper at 2131231035, so the first step is
         * three values wider than the others.
         */
        public static int ic_emoji_angry = 2131231015;
        public static int ic_emoji_cool = 2131231019;
        public static int ic_emoji_crying = 2131231020;
        public static int ic_emoji_facepalm = 2131231021;
        public static int ic_emoji_injury = 2131231022;
        public static int ic_emoji_kiss = 2131231023;
        public static int ic_emoji_late = 2131231024;
        public static int ic_emoji_laughing = 2131231025;
        public static int ic_emoji_mask = 2131231026;
        public static int ic_emoji_party = 2131231027;
        public static int ic_emoji_sad = 2131231028;
        public static int ic_emoji_silent = 2131231029;
        public static int ic_emoji_sweat = 2131231030;
        public static int ic_emoji_thinking = 2131231031;
        public static int ic_emoji_thumb = 2131231032;
        public static int ic_emoji_tongue = 2131231033;
        public static int ic_emoji_yawning = 2131231034;
        public static int ic_emoji_zipper = 2131231035;
        public static int ic_gem = 2131231037;
        /**
         * ic_gems_1 through ic_gems_7 are consecutive, 2131231038 to 2131231044, so ic_gems_1 + (n
         * - 1) equals ic_gems_n for n from 1 to 7. With n = 0 the sum is 2131231037, which is
         * ic_gem. With n = 8 it is 2131231045, which no field holds.
         */
        public static int ic_gems_1 = 2131231038;
        public static int ic_gems_2 = 2131231039;
        public static int ic_gems_3 = 2131231040;
        public static int ic_gems_4 = 2131231041;
        public static int ic_gems_5 = 2131231042;
        public static int ic_gems_6 = 2131231043;
        public static int ic_gems_7 = 2131231044;
        public static int ic_purchased = 2131231074;
        public static int ic_reward = 2131231085;
        public static int ic_watch = 2131231100;
        public static int icn_play_notification = 2131231102;
        /**
         * The inventory_product_ entries interleave by text. blue_bg (2131231116) and green_bg
         * (2131231117) come first, the four header_ entries take 2131231118 to 2131231121, and
         * orange_bg, purple_bg and teal_bg follow at 2131231122 to 2131231124.
         */
        public static int inventory_product_blue_bg = 2131231116;
        public static int inventory_product_green_bg = 2131231117;
        public static int inventory_product_header_blue_bg = 2131231118;
        public static int inventory_product_header_orange_bg = 2131231119;
        public static int inventory_product_header_purple_bg = 2131231120;
        public static int inventory_product_header_teal_bg = 2131231121;
        public static int inventory_product_orange_bg = 2131231122;
        public static int inventory_product_purple_bg = 2131231123;
        public static int inventory_product_teal_bg = 2131231124;
        public static int iv_edit = 2131231125;
        public static int iv_tick = 2131231126;
        public static int overlay_bg = 2131231365;
        public static int product_card_disabled_bg = 2131231598;
        public static int profile_selected_view = 2131231599;
        /**
         * rank_1, rank_2 and rank_3 are consecutive (2131231604 to 2131231606). rank_1 + 3 is
         * 2131231607, which no field holds, so only suffixes 1 to 3 map to a constant by this sum.
         */
        public static int rank_1 = 2131231604;
        public static int rank_2 = 2131231605;
        public static int rank_3 = 2131231606;
        public static int remove_ads = 2131231608;
        public static int remove_ads_popup_bg = 2131231609;
        public static int remove_ads_product_bg = 2131231610;
        public static int ripple = 2131231611;
        public static int rounded_bg_light_transparent = 2131231621;
        public static int rounded_bg_purchased = 2131231622;
        public static int rounded_dark_bg = 2131231626;
        public static int rounded_transparent_disabled = 2131231628;
        public static int rounded_transparent_white = 2131231629;
        public static int store_banner = 2131231633;
        public static int store_header = 2131231634;
        /**
         * tab_blue and tab_blue_highlighter are consecutive (2131231703, 2131231704). tab_disabled
         * at 2131231705 separates blue from orange, so stepping by two from tab_blue reaches
         * tab_disabled, not tab_orange (2131231706).
         */
        public static int tab_blue = 2131231703;
        public static int tab_blue_highlighter = 2131231704;
        public static int tab_disabled = 2131231705;
        public static int tab_orange = 2131231706;
        public static int tab_orange_highlighter = 2131231707;
        public static int tab_purple = 2131231708;
        public static int tab_purple_highlighter = 2131231709;
        public static int tab_teal = 2131231710;
        public static int tab_teal_highlighter = 2131231711;
        public static int text_emoji_shape = 2131231713;
        /**
         * user (2131231725) and whatsapp (2131231727) close the group with one unused value
         * between them, and whatsapp is the highest drawable value.
         */
        public static int user = 2131231725;
        public static int whatsapp = 2131231727;

        private drawable() { }
    }

    /**
     * Holds the id group, the largest here, spanning 2131361864 to 2131363477. Several pairs
     * differ only in letter case or underscores and still hold separate values, so writing one
     * spelling in place of the other compiles and quietly selects a different constant.
     */
    public static final class id {
        public static int adView = 2131361864;
        public static int anchorView = 2131361879;
        public static int avatarSelectedView = 2131361895;
        public static int badge_category_bg = 2131361898;
        public static int badge_progress = 2131361899;
        public static int badge_progress_bg = 2131361900;
        public static int bannerAdContainer = 2131361901;
        public static int bgDailyRewardsClaimCTA = 2131361915;
        public static int bgEditName = 2131361918;
        public static int bgEmojiView = 2131361919;
        public static int bgEnterRoomId = 2131361920;
        public static int bgFriendsRow = 2131361921;
        public static int bgGameFriendsTab = 2131361922;
        public static int bgGuestLoginView = 2131361923;
        public static int bgJoinRoomPopup = 2131361927;
        public static int bgLeaderboard = 2131361928;
        public static int bgLocked = 2131361930;
        public static int bgNoNetworkPopup = 2131361933;
        public static int bgOpponentInfoView = 2131361934;
        public static int bgRecentPlayerRow = 2131361944;
        public static int bgRecentPlayersTab = 2131361945;
        public static int bgRemoveAds = 2131361946;
        public static int bgSelectTurnPopup = 2131361951;
        /**
         * bgTab1 to bgTab4 are consecutive, 2131361954 to 2131361957. The same holds for clTab1 to
         * clTab4 (2131362142 to 2131362145) and tvTab1 to tvTab4 (2131363343 to 2131363346), but
         * the three runs are unrelated in value.
         */
        public static int bgTab1 = 2131361954;
        public static int bgTab2 = 2131361955;
        public static int bgTab3 = 2131361956;
        public static int bgTab4 = 2131361957;
        public static int bgToolbar = 2131361960;
        public static int bgView = 2131361964;
        /**
         * bottomSpaceView is 2131361979 and bottom_space_view is 2131361980. Uppercase S comes
         * before the underscore in character order, which places the camel-case name first.
         */
        public static int bottomSpaceView = 2131361979;
        public static int bottom_space_view = 2131361980;
        public static int btnGoogleLogin = 2131361993;
        public static int btnGuestLogin = 2131361994;
        public static int btnNoNetworkPopupClose = 2131361996;
        public static int btn_badge_unlocked = 2131361999;
        public static int cJoinRoomPopupRoot = 2131362010;
        public static int cardBG = 2131362019;
        public static int changeDeviceHint = 2131362037;
        public static int clActions = 2131362047;
        public static int clAvatarRoot = 2131362050;
        public static int clBadgeReveal = 2131362051;
        public static int clDailyRewardsPopup = 2131362063;
        public static int clDailyRewardsRoot = 2131362064;
        public static int clEmojiPopup = 2131362070;
        public static int clEmojiPopupRoot = 2131362071;
        public static int clFBFriends = 2131362072;
        public static int clFriendsContainer = 2131362074;
        public static int clFriendsRow = 2131362075;
        public static int clFriendsRowRoot = 2131362076;
        public static int clFriendsToolbar = 2131362077;
        public static int clFullscreenSpotRoot = 2131362078;
        public static int clGameFriends = 2131362081;
        public static int clGameFriendsTab = 2131362082;
        public static int clGemProductRow = 2131362083;
        public static int clGuestLogin = 2131362084;
        public static int clGuestLoginPopupRoot = 2131362085;
        public static int clImageSelectionRoot = 2131362088;
        public static int clInventory = 2131362089;
        public static int clInventoryProductPopup = 2131362090;
        public static int clInventoryProductRoot = 2131362091;
        public static int clInvitationRoot = 2131362093;
        public static int clJoinRoomPopup = 2131362094;
        public static int clLeaderBoardRoot = 2131362095;
        public static int clLoaderView = 2131362098;
        public static int clMatchHistory = 2131362099;
        public static int clNoNetworkPopup = 2131362103;
        public static int clNoNetworkPopupRoot = 2131362104;
        public static int clOpponent = 2131362105;
        public static int clOpponentInfoPopup = 2131362106;
        public static int clOpponentInfoPopupRoot = 2131362107;
        public static int clPlayerOne = 2131362110;
        public static int clPlayerTwo = 2131362111;
        public static int clProductRow = 2131362112;
        public static int clProfileEdit = 2131362113;
        public static int clRandom = 2131362119;
        public static int clRecentPlayerRow = 2131362121;
        public static int clRecentPlayers = 2131362122;
        public static int clRecentPlayersTab = 2131362123;
        public static int clRemoveAds = 2131362124;
        public static int clRemoveAdsPopup = 2131362125;
        public static int clRemoveAdsRoot = 2131362126;
        /**
         * clRoot (2131362131) and cl_root (2131362168) are two separate fields, 37 apart. The same
         * split applies to iv_player versus ivPlayer and tv_rank versus tvRank.
         */
        public static int clRoot = 2131362131;
        public static int clSelectTurnPopup = 2131362133;
        public static int clSelectTurnPopupRoot = 2131362134;
        public static int clStoreHeaderGemsView = 2131362139;
        public static int clStoreHeaderView = 2131362140;
        public static int clStoreRootView = 2131362141;
        public static int clTab1 = 2131362142;
        public static int clTab2 = 2131362143;
        public static int clTab3 = 2131362144;
        public static int clTab4 = 2131362145;
        public static int clUnlockedBadges = 2131362151;
        public static int clWaitingRoom = 2131362152;
        public static int clWatchAdPopup = 2131362153;
        public static int clWatchAdRoot = 2131362154;
        public static int clWatchAdView = 2131362155;
        public static int clYou = 2131362157;
        public static int cl_badge = 2131362158;
        public static int cl_badge_category = 2131362159;
        public static int cl_badge_content = 2131362160;
        public static int cl_badge_progress = 2131362161;
        public static int cl_friends_view = 2131362164;
        public static int cl_player_row = 2131362165;
        public static int cl_root = 2131362168;
        public static int cl_search_top = 2131362170;
        public static int cl_search_view = 2131362171;
        public static int cl_share = 2131362172;
        public static int cl_top = 2131362173;
        public static int cl_unlocked_badge = 2131362174;
        public static int cv_player = 2131362206;
        public static int cv_player_two = 2131362207;
        public static int dailyRewardsPopupLoaderView = 2131362209;
        public static int diamondHint = 2131362227;
        public static int emoji_image = 2131362256;
        public static int emoji_text = 2131362257;
        public static int end = 2131362259;
        public static int et_enter_room_id = 2131362270;
        public static int et_name = 2131362273;
        public static int et_search = 2131362275;
        /**
         * fgPlayerOne is 2131362284, fgPlayerThree is 2131362285 and fgPlayerTwo is 2131362286.
         * The values follow the spelled-out number words as text, so fgPlayerOne + 1 is
         * fgPlayerThree, not fgPlayerTwo.
         */
        public static int fgPlayerOne = 2131362284;
        public static int fgPlayerThree = 2131362285;
        public static int fgPlayerTwo = 2131362286;
        public static int flIAMStorePopupView = 2131362298;
        public static int fl_friends_container = 2131362299;
        public static int fl_leaders_container = 2131362300;
        public static int fl_root = 2131362301;
        public static int friendsContainerBG = 2131362310;
        public static int gemsCollectView = 2131362315;
        public static int guideline = 2131362327;
        public static int guidelineHeaderView = 2131362328;
        public static int guidelineHeading = 2131362329;
        public static int guidelinePlayerThree = 2131362331;
        public static int guidelinePlayerTwo = 2131362332;
        public static int guidelinePlayerView = 2131362333;
        public static int horizontalGuideline = 2131362342;
        /**
         * The icPlayer trio repeats that order at 2131362344 to 2131362346, so icPlayerTwo -
         * icPlayerOne is 2 and icPlayerThree sits between them.
         */
        public static int icPlayerOne = 2131362344;
        public static int icPlayerThree = 2131362345;
        public static int icPlayerTwo = 2131362346;
        public static int icon_user = 2131362353;
        public static int inventoryBottomSpaceView = 2131362363;
        public static int inventoryPopupLoaderView = 2131362364;
        public static int inventorySpace = 2131362365;
        public static int inventorySpace2 = 2131362366;
        public static int invitationsContainerBG = 2131362368;
        public static int ivAvatar = 2131362376;
        public static int ivAvatarPrice = 2131362377;
        public static int ivBadge = 2131362384;
        public static int ivBadgeLock = 2131362385;
        public static int ivChangeDevice = 2131362392;
        public static int ivClose = 2131362396;
        public static int ivDailyRewardClose = 2131362400;
        public static int ivDailyRewards = 2131362401;
        public static int ivDailyRewardsClaimCTA = 2131362402;
        public static int ivEmojiPopupClose = 2131362409;
        public static int ivFullscreenSpot = 2131362411;
        public static int ivFullscreenSpotClose = 2131362412;
        public static int ivGems = 2131362415;
        public static int ivGemsCurrency = 2131362416;
        public static int ivGuestLoginClose = 2131362417;
        public static int ivInventoryProduct = 2131362425;
        public static int ivInventoryProductClose = 2131362426;
        public static int ivInventoryProductPurchased = 2131362427;
        public static int ivLoaderView = 2131362434;
        public static int ivOpponent = 2131362444;
        public static int ivOpponentInfoPopupClose = 2131362445;
        public static int ivOpponentSelected = 2131362446;
        public static int ivPlayer = 2131362450;
        public static int ivPopupClose = 2131362453;
        public static int ivProduct = 2131362456;
        public static int ivProductPrice = 2131362457;
        public static int ivProductPurchased = 2131362458;
        public static int ivRandom = 2131362462;
        public static int ivRandomSelected = 2131362463;
        public static int ivRemoveAds = 2131362466;
        public static int ivRemoveAdsClose = 2131362467;
        public static int ivRevealBadge = 2131362471;
        public static int ivStoreClose = 2131362481;
        public static int ivStoreHeaderGemsView = 2131362482;
        public static int ivUndoPoints = 2131362496;
        /**
         * ivWatchAD (2131362506) and ivWatchAd (2131362507) differ only in the case of the last
         * letter and hold consecutive but separate values.
         */
        public static int ivWatchAD = 2131362506;
        public static int ivWatchAd = 2131362507;
        public static int ivWatchAdClose = 2131362508;
        public static int ivWatchAdGems = 2131362509;
        public static int ivWatchAdPopupClose = 2131362510;
        public static int ivYou = 2131362514;
        public static int ivYouSelected = 2131362515;
        public static int iv_category = 2131362517;
        public static int iv_close = 2131362518;
        public static int iv_close_search = 2131362519;
        public static int iv_game_variant = 2131362520;
        /**
         * The eight iv_matchmaking_loader_ entries are consecutive, 2131362524 to 2131362531. One
         * past the last is 2131362532, which is iv_no_network, so a loop that adds offsets to the
         * first loader must stop after eight steps.
         */
        public static int iv_matchmaking_loader_1 = 2131362524;
        public static int iv_matchmaking_loader_2 = 2131362525;
        public static int iv_matchmaking_loader_3 = 2131362526;
        public static int iv_matchmaking_loader_4 = 2131362527;
        public static int iv_matchmaking_loader_5 = 2131362528;
        public static int iv_matchmaking_loader_6 = 2131362529;
        public static int iv_matchmaking_loader_7 = 2131362530;
        public static int iv_matchmaking_loader_8 = 2131362531;
        public static int iv_no_network = 2131362532;
        public static int iv_player = 2131362534;
        public static int iv_player_two = 2131362535;
        public static int iv_remove = 2131362539;
        public static int iv_selected = 2131362540;
        public static int iv_selected_category = 2131362541;
        public static int iv_share = 2131362542;
        public static int iv_user = 2131362545;
        public static int iv_user_edit = 2131362546;
        public static int iv_whatsapp = 2131362547;
        public static int ivtube = 2131362548;
        public static int ivtubeGradiant = 2131362549;
        public static int leadersContainerBG = 2131362557;
        public static int leftSpace = 2131362559;
        public static int left_space_view = 2131362561;
        public static int llAvatarPrice = 2131362570;
        public static int llAvatarPurchased = 2131362571;
        public static int llExtraGems = 2131362577;
        public static int llGems = 2131362578;
        public static int llGemsCurrency = 2131362579;
        public static int llInventoryProductPurchased = 2131362582;
        public static int llProductPrice = 2131362585;
        public static int llProductPurchased = 2131362586;
        public static int llStoreInventory = 2131362587;
        public static int llTabs = 2131362588;
        public static int llWatchAd = 2131362592;
        public static int ll_game_variant = 2131362594;
        public static int ll_invitations = 2131362595;
        public static int ll_loading = 2131362596;
        public static int ll_matchmaking_loader = 2131362597;
        public static int load_progress = 2131362598;
        public static int loginHint = 2131362600;
        public static int lottieRevealAnimView = 2131362601;
        public static int matchsContainerBG = 2131362609;
        /**
         * matchsContainerBG (2131362609) and midSpaceView1 (2131362819) are 210 apart, the widest
         * gap in id. The two midSpaceView entries that follow are consecutive.
         */
        public static int midSpaceView1 = 2131362819;
        public static int midSpaceView2 = 2131362820;
        public static int mlInvitationInboxRoot = 2131362823;
        public static int mlLeaderBoardRoot = 2131362824;
        public static int opponentSelected = 2131362900;
        /**
         * The double underscore is part of this field's name. A single-underscore spelling names
         * no field and fails to compile.
         */
        public static int opponent_info__elo_score = 2131362901;
        public static int opponent_info_score = 2131362902;
        public static int opponent_info_user_name = 2131362903;
        public static int pbLoaderView = 2131362917;
        public static int pb_game_friends_loading = 2131362918;
        public static int pb_loading = 2131362919;
        public static int pb_search_loading = 2131362920;
        public static int playerSpace = 2131362927;
        public static int popupView = 2131362930;
        public static int purchaseSuccessLottieView = 2131362941;
        public static int randomSelected = 2131362949;
        public static int removeAdsPopupLoaderView = 2131362969;
        public static int rightSpace = 2131362978;
        public static int right_space_view = 2131362982;
        public static int rvBadgeCategories = 2131362988;
        public static int rvBadges = 2131362989;
        public static int rvEmojiChat = 2131362992;
        public static int rvInventoryItems = 2131362993;
        public static int rvTextChat = 2131362997;
        public static int rvUnlockedBadges = 2131362998;
        public static int rv_game_friends = 2131362999;
        public static int rv_image = 2131363000;
        public static int rv_leaders = 2131363001;
        public static int rv_matches = 2131363002;
        public static int rv_recent_players = 2131363003;
        public static int rv_search_result = 2131363004;
        public static int searchContainerBG = 2131363017;
        public static int selected_view = 2131363030;
        public static int separator = 2131363036;
        public static int space = 2131363055;
        public static int spaceView = 2131363064;
        public static int space_player_one = 2131363065;
        public static int space_player_two = 2131363066;
        public static int space_view = 2131363067;
        public static int spotBG = 2131363072;
        /**
         * start is 2131363081, while end is lower at 2131362259. Comparing the two values says
         * nothing about which name comes first.
         */
        public static int start = 2131363081;
        public static int storeBannerView = 2131363088;
        public static int storeHeaderView = 2131363089;
        public static int storeHeaderViewBG = 2131363090;
        public static int storeLoaderView = 2131363091;
        public static int storePopupView = 2131363092;
        public static int svStoreView = 2131363101;
        public static int svTabs = 2131363102;
        /**
         * tab1Space to tab4Space run from 2131363104 to 2131363107, and tab6Space directly follows
         * at 2131363108. A sum based on the suffix, tab1Space + 5, gives 2131363109, which is
         * tabBarrier.
         */
        public static int tab1Space = 2131363104;
        public static int tab2Space = 2131363105;
        public static int tab3Space = 2131363106;
        public static int tab4Space = 2131363107;
        public static int tab6Space = 2131363108;
        public static int tabBarrier = 2131363109;
        public static int tabHighlighter = 2131363110;
        public static int tabSpaceView = 2131363112;
        public static int til_name = 2131363156;
        public static int tlProductTabs = 2131363163;
        public static int topSpace = 2131363170;
        public static int tvAvatarPrice = 2131363193;
        public static int tvAvatarPurchased = 2131363194;
        public static int tvDailyRewards = 2131363217;
        public static int tvDailyRewardsClaimCTA = 2131363218;
        public static int tvGameFriendsTab = 2131363234;
        public static int tvGemsCurrency = 2131363236;
        public static int tvGemsQuantity = 2131363237;
        public static int tvGoogleLogin = 2131363238;
        public static int tvInventoryHeading = 2131363242;
        public static int tvInventoryProduct = 2131363243;
        public static int tvInventoryProductDescription = 2131363244;
        public static int tvInventoryProductPurchased = 2131363245;
        public static int tvNoSavedGames = 2131363269;
        public static int tvNoUnlockedBadges = 2131363270;
        public static int tvOpponent = 2131363272;
        public static int tvPlayerName = 2131363279;
        public static int tvPlayerNameHint = 2131363280;
        /**
         * tvPlayerOne is 2131363281, tvPlayerOneRank is 2131363283 and tvPlayerOneScore is
         * 2131363284. No field holds 2131363282, just as none holds 2131363289 between tvPlayerTwo
         * (2131363288) and tvPlayerTwoRank (2131363290).
         */
        public static int tvPlayerOne = 2131363281;
        public static int tvPlayerOneRank = 2131363283;
        public static int tvPlayerOneScore = 2131363284;
        public static int tvPlayerThree = 2131363285;
        public static int tvPlayerThreeRank = 2131363286;
        public static int tvPlayerThreeScore = 2131363287;
        public static int tvPlayerTwo = 2131363288;
        public static int tvPlayerTwoRank = 2131363290;
        public static int tvPlayerTwoScore = 2131363291;
        public static int tvProductPrice = 2131363293;
        public static int tvProductPurchased = 2131363294;
        public static int tvProductTab = 2131363295;
        public static int tvProductTitle = 2131363296;
        public static int tvQuantity = 2131363300;
        public static int tvRandom = 2131363305;
        public static int tvRank = 2131363306;
        public static int tvRankHeading = 2131363307;
        public static int tvRecentPlayersTab = 2131363311;
        public static int tvRemoveAdsCTA = 2131363313;
        public static int tvRemoveAdsPrice = 2131363314;
        public static int tvRemoveAdsSecondaryMessage = 2131363315;
        public static int tvRemoveAdsTitle = 2131363316;
        public static int tvScore = 2131363326;
        public static int tvScoreHeading = 2131363327;
        public static int tvSecondaryActionCTA = 2131363328;
        public static int tvSelectTurn = 2131363332;
        public static int tvSelectTurnCta = 2131363333;
        public static int tvStoreHeaderGemsCount = 2131363341;
        public static int tvStoreHeading = 2131363342;
        public static int tvTab1 = 2131363343;
        public static int tvTab2 = 2131363344;
        public static int tvTab3 = 2131363345;
        public static int tvTab4 = 2131363346;
        public static int tvToolbar = 2131363350;
        public static int tvTotalQuantity = 2131363352;
        public static int tvUnlockedBadges = 2131363354;
        public static int tvWatchAd = 2131363358;
        public static int tvWatchAdCTA = 2131363359;
        public static int tvWatchAdEarnGems = 2131363360;
        public static int tvWatchAdGemsQuantity = 2131363361;
        public static int tvWatchAdMessage = 2131363362;
        public static int tvWatchAdMessage2 = 2131363363;
        public static int tvYou = 2131363368;
        public static int tv_accept = 2131363369;
        public static int tv_add_to_friends = 2131363371;
        public static int tv_badge_desc = 2131363372;
        public static int tv_badge_title = 2131363373;
        public static int tv_cancel = 2131363374;
        public static int tv_category = 2131363375;
        public static int tv_choose_profile_image = 2131363379;
        public static int tv_connecting = 2131363380;
        public static int tv_create_room_action = 2131363381;
        public static int tv_decline = 2131363383;
        public static int tv_draw_desc = 2131363385;
        public static int tv_draw_title = 2131363386;
        public static int tv_edit_profile = 2131363387;
        public static int tv_enable_network = 2131363388;
        public static int tv_enter_room_id = 2131363389;
        public static int tv_error = 2131363390;
        public static int tv_game_draw_opponent_info = 2131363391;
        public static int tv_game_draw_score_opponent_info = 2131363392;
        public static int tv_game_lost_opponent_info = 2131363393;
        public static int tv_game_lost_score_opponent_info = 2131363394;
        public static int tv_game_variant = 2131363397;
        public static int tv_game_won_opponent_info = 2131363398;
        public static int tv_game_won_score_opponent_info = 2131363399;
        public static int tv_id_two = 2131363400;
        public static int tv_img_cancel = 2131363401;
        public static int tv_img_submit = 2131363402;
        public static int tv_join_room_action = 2131363403;
        /**
         * tv_join_room_action (2131363403) and tv_join_room_cta (2131363404) are separate ids.
         * Each is also distinct from tv_create_room_action (2131363381).
         */
        public static int tv_join_room_cta = 2131363404;
        public static int tv_length_view = 2131363405;
        public static int tv_lost_desc = 2131363406;
        public static int tv_lost_title = 2131363407;
        public static int tv_match_date = 2131363408;
        public static int tv_no_game_friends = 2131363410;
        public static int tv_no_invitations = 2131363411;
        public static int tv_no_network_heading = 2131363412;
        public static int tv_no_network_message = 2131363413;
        public static int tv_no_recent_players = 2131363414;
        public static int tv_play = 2131363417;
        public static int tv_player = 2131363418;
        public static int tv_player_hint = 2131363419;
        public static int tv_player_two = 2131363420;
        public static int tv_rank = 2131363422;
        public static int tv_result_desc = 2131363423;
        public static int tv_result_title = 2131363424;
        public static int tv_score = 2131363428;
        public static int tv_search = 2131363429;
        public static int tv_search_action = 2131363430;
        public static int tv_search_heading = 2131363431;
        public static int tv_share_room = 2131363432;
        public static int tv_status_desc = 2131363435;
        public static int tv_status_title = 2131363436;
        public static int tv_status_two = 2131363437;
        public static int tv_submit = 2131363438;
        public static int tv_vs = 2131363441;
        public static int tv_win_desc = 2131363442;
        public static int tv_win_title = 2131363443;
        public static int verticalGuideline = 2131363451;
        public static int vs_bg = 2131363462;
        public static int watchAdPopupLoaderView = 2131363463;
        /**
         * youSelected, at 2131363477, is the last and highest id value, still well below the
         * layout range that starts at 2131558428.
         */
        public static int youSelected = 2131363477;

        private id() { }
    }

    /**
     * Holds the layout group, spanning 2131558428 to 2131558667. Plain and _v2 entries sit side by
     * side with separate values: iam_inventory_product_popup_view is 2131558501 and its _v2
     * partner is 2131558502. Choosing between them means naming the other field.
     */
    public static final class layout {
        public static int activity_badge_data_list = 2131558428;
        public static int activity_sdk = 2131558438;
        public static int avatar_selection_view = 2131558443;
        public static int badge_category_row = 2131558444;
        public static int badge_reveal_view = 2131558445;
        public static int badge_row = 2131558446;
        public static int badge_whats_new = 2131558447;
        public static int chat_emoji_row = 2131558457;
        public static int chat_text_row = 2131558458;
        public static int emoji_chat_popup = 2131558483;
        public static int facebook_friends_view = 2131558484;
        public static int fb_friend_row = 2131558485;
        public static int friend_row = 2131558486;
        public static int friends_list_room_view = 2131558487;
        public static int friends_search_view = 2131558488;
        public static int game_friends_view = 2131558490;
        public static int guest_login_option_popup = 2131558494;
        public static int horizontal_list_item_loader = 2131558495;
        public static int iam_daily_reward_popup_view = 2131558496;
        public static int iam_fullscreen_spot_view = 2131558497;
        public static int iam_gems_collect_view = 2131558498;
        public static int iam_inventory_product_marketing_popup_view = 2131558499;
        public static int iam_inventory_product_marketing_popup_view_v2 = 2131558500;
        public static int iam_inventory_product_popup_view = 2131558501;
        public static int iam_inventory_product_popup_view_v2 = 2131558502;
        public static int iam_inventory_product_purchase_success_popup_view = 2131558503;
        public static int iam_inventory_product_purchase_success_popup_view_v2 = 2131558504;
        /**
         * The iam_ entries from iam_daily_reward_popup_view (2131558496) to
         * iam_watch_ad_popup_view (2131558514) form an unbroken run of 19 values.
         */
        public static int iam_loader_view = 2131558505;
        public static int iam_product_tab_view = 2131558506;
        public static int iam_remove_ads_popup_view = 2131558507;
        public static int iam_store_gem_product_row = 2131558508;
        public static int iam_store_header_view = 2131558509;
        public static int iam_store_inventory_view = 2131558510;
        public static int iam_store_product_row = 2131558511;
        public static int iam_store_remove_ads_view = 2131558512;
        public static int iam_store_view = 2131558513;
        public static int iam_watch_ad_popup_view = 2131558514;
        public static int invitation_inbox_view = 2131558517;
        public static int invitation_row = 2131558518;
        public static int invite_waiting_room = 2131558520;
        public static int join_room_popup = 2131558521;
        public static int leader_board_fragment_view = 2131558522;
        public static int leader_board_view = 2131558523;
        public static int list_item_loader = 2131558524;
        /**
         * matchmaking_loader_view (2131558533) and no_network_action_popup (2131558630) are 97
         * apart, the widest gap in layout.
         */
        public static int matchmaking_loader_view = 2131558533;
        public static int no_network_action_popup = 2131558630;
        public static int online_match_result_row = 2131558639;
        public static int online_match_result_view = 2131558640;
        public static int opponent_info_popup = 2131558642;
        public static int player_row = 2131558644;
        public static int profile_edit_view = 2131558647;
        public static int profile_image_selection_view = 2131558648;
        public static int profile_img_row = 2131558649;
        public static int recent_player_row = 2131558654;
        public static int recent_players_view = 2131558655;
        public static int search_row = 2131558657;
        public static int select_first_turn_popup = 2131558661;
        public static int signin_loader_view = 2131558663;
        public static int unlocked_badge_row = 2131558667;

        private layout() { }
    }

    /**
     * Holds the string group, from 2131886118 to 2131886948. Unlike the groups above, its order is
     * not strictly by name text: selrivio_desc and its two siblings sit between alert and
     * app_name. Even so, the values still rise line by line as written.
     */
    public static final class string {
        public static int alert = 2131886118;
        public static int selrivio_desc = 2131886120;
        public static int selrivio_notification = 2131886121;
        public static int selrivio_online_text = 2131886122;
        public static int app_name = 2131886128;
        public static int avatars = 2131886134;
        public static int badge_unlock = 2131886179;
        public static int badge_unlocked = 2131886180;
        public static int badge_unlocked_new = 2131886181;
        public static int bead12_16_online_text = 2131886183;
        public static int bead12_desc = 2131886184;
        public static int bead12_notification = 2131886185;
        public static int bead12_online_note = 2131886186;
        public static int bead12_online_text = 2131886187;
        public static int board = 2131886196;
        public static int can_change_device = 2131886231;
        public static int cancel = 2131886233;
        /**
         * The twelve chat_ entries are consecutive, from 2131886255 (chat_bye) to 2131886266
         * (chat_you_won). Their list position gives the offset from chat_bye.
         */
        public static int chat_bye = 2131886255;
        public static int chat_congrats = 2131886256;
        public static int chat_faster_please = 2131886257;
        public static int chat_good_luck = 2131886258;
        public static int chat_hello = 2131886259;
        public static int chat_nice_move = 2131886260;
        public static int chat_oops = 2131886261;
        public static int chat_rematch = 2131886262;
        public static int chat_so_close = 2131886263;
        public static int chat_thank_you = 2131886264;
        public static int chat_well_played = 2131886265;
        public static int chat_you_won = 2131886266;
        public static int checkers_desc = 2131886270;
        /**
         * checkers_desc is 2131886270 but checkers_notification is 2131886272. The value between
         * them belongs to no field, so the checkers_ entries are not a gapless run.
         */
        public static int checkers_notification = 2131886272;
        public static int checkers_online_text = 2131886273;
        public static int chess_desc = 2131886275;
        /**
         * chess_draw_50, chess_draw_no_mate, chess_draw_rep and chess_draw_stalemate are
         * consecutive, 2131886276 to 2131886279, and sit between chess_desc and
         * chess_notification.
         */
        public static int chess_draw_50 = 2131886276;
        public static int chess_draw_no_mate = 2131886277;
        public static int chess_draw_rep = 2131886278;
        public static int chess_draw_stalemate = 2131886279;
        public static int chess_notification = 2131886280;
        public static int chess_online_text = 2131886281;
        public static int choose_profile_image = 2131886283;
        public static int daily_rewards = 2131886318;
        public static int default_notification_channel_name = 2131886320;
        public static int domino = 2131886324;
        public static int dominoes_desc = 2131886325;
        public static int dominoes_notification = 2131886326;
        public static int dominoes_online_text = 2131886327;
        public static int error_while_getting_product_list = 2131886364;
        public static int error_while_processing = 2131886365;
        public static int fourinarow_desc = 2131886387;
        public static int fourinarow_notification = 2131886388;
        public static int fourinarow_online_text = 2131886389;
        public static int free = 2131886390;
        public static int gems = 2131886394;
        public static int gems_collected = 2131886395;
        public static int get_2x = 2131886396;
        public static int get_gems = 2131886397;
        public static int get_rewards = 2131886399;
        public static int give_ad_consent = 2131886401;
        public static int give_ad_consent_message = 2131886402;
        public static int insufficient_gems = 2131886416;
        public static int leaderboard_elo = 2131886431;
        public static int leaderboard_lifetime = 2131886433;
        public static int leaderboard_monthly = 2131886434;
        public static int leaderboard_weekly = 2131886435;
        public static int login_with_google_fb_to_continue = 2131886451;
        public static int login_with_google_to_add_friends = 2131886452;
        public static int login_with_google_to_continue = 2131886453;
        public static int mancala_desc = 2131886478;
        public static int mancala_notification = 2131886479;
        public static int mancala_online_text = 2131886480;
        public static int market_heading = 2131886481;
        public static int mauth_login_error = 2131886515;
        public static int network_enable_cta = 2131886632;
        public static int network_required_message = 2131886635;
        public static int no_ads = 2131886641;
        public static int no_badge_unlock = 2131886642;
        public static int no_facebook_friends = 2131886643;
        public static int no_game_friends = 2131886644;
        public static int no_internet_message = 2131886646;
        public static int no_invitations_yet = 2131886647;
        public static int no_invitations_yet_rematch = 2131886648;
        public static int no_network = 2131886649;
        public static int no_network_heading = 2131886651;
        public static int no_recent_players = 2131886653;
        public static int not_available = 2131886655;
        public static int online_game_results = 2131886668;
        public static int opponent_sdk_version_not_supported_prefix = 2131886673;
        public static int piece = 2131886685;
        public static int play_as_guest = 2131886705;
        public static int player_already_exist = 2131886710;
        public static int player_name = 2131886712;
        public static int press_back_again_to_exit = 2131886730;
        public static int private_room_heading = 2131886731;
        public static int private_room_heading_with_room_code = 2131886732;
        public static int profile_updated = 2131886733;
        public static int purchased = 2131886738;
        public static int remove_ads = 2131886754;
        public static int save = 2131886769;
        /**
         * The 79 sdk_ entries occupy every value from 2131886777 (sdk_accept) to 2131886855
         * (sdk_you_text), the longest gapless run in the file.
         */
        public static int sdk_accept = 2131886777;
        public static int sdk_add_to_friends = 2131886778;
        public static int sdk_auto_pick = 2131886779;
        public static int sdk_connecting_text = 2131886780;
        public static int sdk_connection_lost = 2131886781;
        public static int sdk_create_room = 2131886782;
        public static int sdk_create_room_action = 2131886783;
        public static int sdk_create_room_desc = 2131886784;
        public static int sdk_decline = 2131886785;
        public static int sdk_edit_profile = 2131886786;
        public static int sdk_elo = 2131886787;
        /**
         * sdk_elo_Score, with a capital S, is 2131886788, and sdk_elo_score_heading is 2131886789.
         * Field names are case-sensitive, so sdk_elo_score on its own names no field.
         */
        public static int sdk_elo_Score = 2131886788;
        public static int sdk_elo_score_heading = 2131886789;
        public static int sdk_enter_player_id = 2131886790;
        public static int sdk_enter_room_id_to_join = 2131886791;
        public static int sdk_enter_room_id_to_join_hint = 2131886792;
        public static int sdk_facebook_friends = 2131886793;
        public static int sdk_game_draw = 2131886794;
        public static int sdk_game_friends = 2131886795;
        public static int sdk_game_lost = 2131886796;
        public static int sdk_game_won = 2131886797;
        public static int sdk_invitation_declined = 2131886798;
        public static int sdk_invitation_expired = 2131886799;
        public static int sdk_invitations = 2131886800;
        public static int sdk_invite_new_friend = 2131886801;
        /**
         * The _v2 string entries pair up as they do in layout: sdk_join_invite_code is 2131886802
         * and sdk_join_invite_code_v2 is 2131886803, and the two join_room_code entries sit at
         * 2131886807 and 2131886808.
         */
        public static int sdk_join_invite_code = 2131886802;
        public static int sdk_join_invite_code_v2 = 2131886803;
        public static int sdk_join_room = 2131886804;
        public static int sdk_join_room_action = 2131886805;
        public static int sdk_join_room_action_1 = 2131886806;
        public static int sdk_join_room_code = 2131886807;
        public static int sdk_join_room_code_v2 = 2131886808;
        public static int sdk_joined_text = 2131886809;
        public static int sdk_login_failed = 2131886810;
        public static int sdk_login_now = 2131886811;
        public static int sdk_lost_by = 2131886812;
        public static int sdk_macth_result_score = 2131886813;
        public static int sdk_match_history_draw = 2131886814;
        public static int sdk_match_history_points = 2131886815;
        public static int sdk_match_hostory_won = 2131886816;
        public static int sdk_match_result_date = 2131886817;
        public static int sdk_match_result_result = 2131886818;
        public static int sdk_min_length_error = 2131886819;
        public static int sdk_my_friends = 2131886820;
        public static int sdk_next = 2131886821;
        public static int sdk_no_saved_games = 2131886822;
        public static int sdk_not_enough_players = 2131886823;
        public static int sdk_online_mode = 2131886824;
        public static int sdk_oppnent_blocked = 2131886825;
        public static int sdk_opponent_left = 2131886826;
        public static int sdk_play = 2131886827;
        public static int sdk_play_with_friends = 2131886828;
        public static int sdk_player_2 = 2131886829;
        public static int sdk_player_name = 2131886830;
        public static int sdk_points = 2131886831;
        public static int sdk_random = 2131886832;
        public static int sdk_rank_heading = 2131886833;
        public static int sdk_rank_text = 2131886834;
        public static int sdk_recent_players = 2131886835;
        public static int sdk_remove = 2131886836;
        public static int sdk_score = 2131886837;
        public static int sdk_score_heading = 2131886838;
        public static int sdk_search = 2131886839;
        public static int sdk_search_error = 2131886840;
        public static int sdk_search_new_friend = 2131886841;
        public static int sdk_search_players = 2131886842;
        public static int sdk_searching = 2131886843;
        public static int sdk_share_room = 2131886844;
        public static int sdk_share_room_rematch = 2131886845;
        public static int sdk_share_text = 2131886846;
        public static int sdk_vs = 2131886847;
        public static int sdk_waiting = 2131886848;
        public static int sdk_whatsapp_not_installed = 2131886849;
        public static int sdk_won_by = 2131886850;
        public static int sdk_you = 2131886851;
        public static int sdk_you_blocked = 2131886852;
        public static int sdk_you_left = 2131886853;
        public static int sdk_you_lost = 2131886854;
        public static int sdk_you_text = 2131886855;
        public static int select = 2131886861;
        public static int sixteenbead_12_online_text = 2131886884;
        public static int sixteenbead_desc = 2131886885;
        public static int sixteenbead_notification = 2131886886;
        public static int sixteenbead_online_note = 2131886887;
        public static int sixteenbead_online_text = 2131886888;
        public static int threemenmorris_desc = 2131886896;
        public static int threemenmorris_notification = 2131886897;
        public static int threemenmorris_online_text = 2131886898;
        public static int tictactoe_desc = 2131886899;
        public static int tictactoe_notification = 2131886900;
        public static int tictactoe_online_text = 2131886901;
        public static int tigerandgoats_desc = 2131886902;
        public static int tigerandgoats_notification = 2131886903;
        public static int tigerandgoats_online_text = 2131886904;
        public static int top_leaders = 2131886909;
        public static int view_all_badges = 2131886925;
        public static int watch_ad = 2131886928;
        public static int watch_ad_message = 2131886929;
        public static int watch_ad_message_prefix = 2131886930;
        public static int watch_ad_message_suffix = 2131886931;
        public static int whats_new_badges_description = 2131886934;
        public static int whats_new_badges_title = 2131886935;
        public static int who_will_take_first_turn = 2131886940;
        public static int your_player_id = 2131886947;
        /**
         * zero_score, at 2131886948, closes the string group and is the highest string value,
         * below the style range that begins at 2131951628.
         */
        public static int zero_score = 2131886948;

        private string() { }
    }

    /**
     * Holds the style group's five values, from 2131951628 (AppTheme) to 2131952254
     * (Theme_Transparent). They are widely spaced: Theme_InAppMarket (2131952175) and
     * Theme_Transparent differ by 79.
     */
    public static final class style {
        public static int AppTheme = 2131951628;
        public static int ProfileEditStyle = 2131951943;
        public static int SearchStyle = 2131951961;
        public static int Theme_InAppMarket = 2131952175;
        public static int Theme_Transparent = 2131952254;

        private style() { }
    }

    /**
     * Holds the xml group's two consecutive values, 2132082691 and 2132082692, the largest in the
     * file. Even the larger one is 15,400,955 below Integer.MAX_VALUE (2147483647), so every value
     * here is a positive int.
     */
    public static final class xml {
        public static int invitation_scene = 2132082691;
        public static int leaders_scene = 2132082692;

        /**
         * This closes the last holder, like the others. Adding a group means adding another static
         * final nested class with fields and a private constructor, and its values would need
         * their own range to keep the groups from overlapping.
         */
        private xml() { }
    }
}
