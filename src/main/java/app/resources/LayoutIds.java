/*
 * Holds layout resource ids as public static ints, one group set from literal numbers and one
 * copied from the generated R.layout class, so callers can name layouts through this class. It has
 * no logic beyond its field initializers.
 */
package app.resources;

/**
 * Declared abstract so it cannot be instantiated, and only its static fields are used.
 */
public abstract class LayoutIds {
    /**
     * None of these fields is final, so they are not compile-time constants: they cannot serve as
     * switch case labels, and any code may reassign them.
     */
    public static int layout_a = 2131558429;
    public static int layout_b = 2131558430;
    public static int layout_c = 2131558431;
    public static int layout_d = 2131558432;
    public static int layout_e = 2131558433;
    public static int layout_f = 2131558434;
    public static int layout_g = 2131558435;
    public static int layout_h = 2131558436;
    public static int layout_i = 2131558437;
    public static int layout_j = 2131558439;
    public static int layout_k = 2131558441;
    public static int layout_l = 2131558448;
    public static int layout_m = 2131558456;
    public static int layout_n = 2131558462;
    public static int layout_o = 2131558463;
    public static int layout_p = 2131558465;
    public static int layout_q = 2131558481;
    public static int layout_r = 2131558482;
    public static int layout_s = 2131558489;
    public static int layout_t = 2131558491;
    public static int layout_u = 2131558492;
    public static int layout_v = 2131558493;
    public static int layout_w = 2131558519;
    public static int layout_x = 2131558595;
    public static int layout_y = 2131558596;
    public static int layout_z = 2131558629;

    public static int layout_A = 2131558641;
    public static int layout_B = 2131558643;
    public static int layout_C = 2131558645;
    public static int layout_D = 2131558646;
    public static int layout_E = 2131558650;
    public static int layout_F = 2131558651;
    public static int layout_G = 2131558652;
    public static int layout_H = 2131558653;
    public static int layout_I = 2131558656;
    public static int layout_J = 2131558662;
    public static int layout_K = 2131558666;

    // Readable names, each the generated R id of the resource of that name
    public static int categoryItem = R.layout.categoryItem;
    /**
     * These copies take R's values when this class is initialized, and reassigning one does not
     * change R.layout.
     */
    public static int gameScreen = R.layout.gameScreen;
    public static int hintView = R.layout.hintView;
    public static int productItem = R.layout.productItem;
    public static int puzzleItem = R.layout.puzzleItem;
    public static int settingsView = R.layout.settingsView;
}
