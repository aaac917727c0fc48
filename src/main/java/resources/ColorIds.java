/*
 * Exposes colour resource ids as static ints, read from the generated R class when the class
 * loads. There is a dark and a light square colour for each of fifteen board themes, plus one
 * colour named check.
 */
package resources;

/**
 * Board square colours under readable names; each is the generated R id of the colour of that name.
 */
public abstract class ColorIds {
    /**
     * Fields run alphabetically by theme, with dark before light. None is final, so none is a
     * compile-time constant: each is read at run time and cannot be a switch case label.
     */
    public static int basesDarkSquare = R.color.basesDarkSquare;
    public static int basesLightSquare = R.color.basesLightSquare;
    public static int blueDarkSquare = R.color.blueDarkSquare;
    public static int blueLightSquare = R.color.blueLightSquare;
    public static int blurredWoodDarkSquare = R.color.blurredWoodDarkSquare;
    public static int blurredWoodLightSquare = R.color.blurredWoodLightSquare;
    public static int brownDarkSquare = R.color.brownDarkSquare;
    public static int brownLightSquare = R.color.brownLightSquare;
    public static int bubblegumDarkSquare = R.color.bubblegumDarkSquare;
    public static int bubblegumLightSquare = R.color.bubblegumLightSquare;
    /**
     * check breaks the dark/light pairing and belongs to no theme.
     */
    public static int check = R.color.check;
    public static int greenDarkSquare = R.color.greenDarkSquare;
    public static int greenLightSquare = R.color.greenLightSquare;
    public static int greyDarkSquare = R.color.greyDarkSquare;
    public static int greyLightSquare = R.color.greyLightSquare;
    public static int iceSeaDarkSquare = R.color.iceSeaDarkSquare;
    public static int iceSeaLightSquare = R.color.iceSeaLightSquare;
    public static int neonDarkSquare = R.color.neonDarkSquare;
    public static int neonLightSquare = R.color.neonLightSquare;
    public static int purpleDarkSquare = R.color.purpleDarkSquare;
    public static int purpleLightSquare = R.color.purpleLightSquare;
    public static int redDarkSquare = R.color.redDarkSquare;
    public static int redLightSquare = R.color.redLightSquare;
    public static int stoneDarkSquare = R.color.stoneDarkSquare;
    public static int stoneLightSquare = R.color.stoneLightSquare;
    public static int tournamentDarkSquare = R.color.tournamentDarkSquare;
    public static int tournamentLightSquare = R.color.tournamentLightSquare;
    public static int walnutDarkSquare = R.color.walnutDarkSquare;
    public static int walnutLightSquare = R.color.walnutLightSquare;
    public static int woodenDarkSquare = R.color.woodenDarkSquare;
    public static int woodenLightSquare = R.color.woodenLightSquare;
}
