/*
 * Declares only int constants for styleable attributes: arrays of attribute identifiers, and
 * positions that pick one entry within such an array. Each array lists its identifiers in
 * ascending order, and the themeAttrs*Index constants are positions in that order, so inserting or
 * removing an identifier shifts every later position. Three arrays are assigned in the static
 * initializer instead of at their declarations, and their contents are fixed there like the rest.
 */
package app.ui.resources;

/**
 * Styleable attribute arrays and the position of each attribute within its array.
 */
public final class StyleableAttrIds {
  public static final int attrIndexA = 3;

  public static final int attrIndexA0 = 2;

  public static final int attrIndexA1 = 18;

  public static final int attrIndexA2 = 9;

  public static final int attrIndexB = 4;

  public static final int attrIndexB0 = 3;

  public static final int attrIndexB1 = 19;

  public static final int attrIndexC0 = 4;

  public static final int attrIndexC1 = 20;

  public static final int attrIndexD = 0;

  public static final int attrIndexD0 = 5;

  public static final int attrIndexD1 = 21;

  public static final int attrIndexE = 1;

  public static final int attrIndexE0 = 6;

  public static final int attrIndexE1 = 22;

  public static final int attrIndexF = 2;

  public static final int attrIndexF1 = 23;

  public static final int attrIndexG = 3;

  /**
   * G0 through P0 count from 0 to 9, which is ten positions, the same as the length of themeAttrsF
   * and themeAttrsQ.
   */
  public static final int attrIndexG0 = 0;

  public static final int attrIndexG1 = 24;

  public static final int attrIndexH0 = 1;

  public static final int attrIndexH1 = 25;

  public static final int attrIndexI = 0;

  public static final int attrIndexI0 = 2;

  public static final int attrIndexI1 = 26;

  public static final int attrIndexJ = 1;

  public static final int attrIndexJ0 = 3;

  public static final int attrIndexJ1 = 27;

  public static final int attrIndexK = 2;

  public static final int attrIndexK0 = 4;

  public static final int attrIndexK1 = 28;

  public static final int attrIndexL = 3;

  public static final int attrIndexL0 = 5;

  public static final int attrIndexL1 = 29;

  public static final int attrIndexM = 4;

  public static final int attrIndexM0 = 6;

  public static final int attrIndexM1 = 30;

  public static final int attrIndexN = 5;

  public static final int attrIndexN0 = 7;

  public static final int attrIndexN1 = 31;

  public static final int attrIndexO = 6;

  public static final int attrIndexO0 = 8;

  public static final int attrIndexO1 = 32;

  public static final int attrIndexP = 7;

  public static final int attrIndexP0 = 9;

  public static final int attrIndexP1 = 33;

  public static final int attrIndexQ = 8;

  public static final int attrIndexQ1 = 34;

  public static final int attrIndexR = 9;

  /**
   * R0 through Z0 start again at 0 and reach 8, which is nine positions. The earlier A0 to E0 run
   * covers 2 to 6.
   */
  public static final int attrIndexR0 = 0;

  public static final int attrIndexR1 = 35;

  public static final int attrIndexS = 10;

  public static final int attrIndexS0 = 1;

  public static final int attrIndexT = 11;

  public static final int attrIndexT0 = 2;

  /**
   * From T1 onward, the suffix-1 constants fall back to positions 1 to 3, outside the 18-to-35 run
   * above, and W1 repeats U1's value.
   */
  public static final int attrIndexT1 = 1;

  public static final int attrIndexU = 12;

  public static final int attrIndexU0 = 3;

  public static final int attrIndexU1 = 2;

  public static final int attrIndexV = 13;

  public static final int attrIndexV0 = 4;

  public static final int attrIndexW = 14;

  public static final int attrIndexW0 = 5;

  public static final int attrIndexW1 = 2;

  public static final int attrIndexX = 15;

  public static final int attrIndexX0 = 6;

  public static final int attrIndexX1 = 3;

  public static final int attrIndexY = 16;

  public static final int attrIndexY0 = 7;

  public static final int attrIndexZ = 17;

  public static final int attrIndexZ0 = 8;

  public static final int attrIndexZ1 = 1;

  /**
   * Positions 0 to 5, one for each of the six entries of themeAttrsPrimary.
   */
  public static final int themeAttrsPrimaryIndex0 = 0;

  public static final int themeAttrsPrimaryIndex1 = 1;

  public static final int themeAttrsPrimaryIndex2 = 2;

  public static final int themeAttrsPrimaryIndex3 = 3;

  public static final int themeAttrsPrimaryIndex4 = 4;

  public static final int themeAttrsPrimaryIndex5 = 5;

  /**
   * Positions 0 to 11 cover all twelve entries of themeAttrsSecondary.
   */
  public static final int themeAttrsSecondaryIndex0 = 0;

  public static final int themeAttrsSecondaryIndex1 = 1;

  public static final int themeAttrsSecondaryIndex2 = 2;

  public static final int themeAttrsSecondaryIndex3 = 3;

  public static final int themeAttrsSecondaryIndex4 = 4;

  public static final int themeAttrsSecondaryIndex5 = 5;

  public static final int themeAttrsSecondaryIndex6 = 6;

  public static final int themeAttrsSecondaryIndex7 = 7;

  public static final int themeAttrsSecondaryIndex8 = 8;

  public static final int themeAttrsSecondaryIndex9 = 9;

  public static final int themeAttrsSecondaryIndex10 = 10;

  public static final int themeAttrsSecondaryIndex11 = 11;

  public static final int themeAttrsTertiaryIndex0 = 0;

  /**
   * Positions 0 to 2 reach the first three of themeAttrsQuaternary's five entries. Its last two
   * have no named position here.
   */
  public static final int themeAttrsQuaternaryIndex0 = 0;

  public static final int themeAttrsQuaternaryIndex1 = 1;

  public static final int themeAttrsQuaternaryIndex2 = 2;

  /**
   * Holds the same four identifiers as the start of themeAttrsQuaternary, which adds one more
   * after them.
   */
  public static final int[] themeAttrsC = new int[]{
      16842930, 16843256, 2130903400, 2130903401
  };

  public static final int[] themeAttrsF;

  public static final int[] themeAttrsH = new int[]{
      16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
      16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129,
      2130903088, 2130903090, 2130903344, 2130903347, 2130903388, 2130903390, 2130903473, 2130903500,
      2130903505, 2130903530, 2130903555, 2130903563, 2130903760, 2130903787, 2130903851, 2130903863,
      2130903876, 2130903923, 2130904032, 2130904103
  };

  /**
   * Each of its six identifiers also appears in themeAttrsF, at positions 0, 1, 2, 5, 6 and 7, so
   * a position here need not match the same identifier's position there.
   */
  public static final int[] themeAttrsPrimary = new int[]{
      16843247, 16843248, 16843249, 2130903357, 2130903924, 2130903925
  };

  public static final int[] themeAttrsQ;

  public static final int[] themeAttrsQuaternary = new int[]{
      16842930, 16843256, 2130903400, 2130903401, 2130904078
  };

  public static final int[] themeAttrsS = new int[]{
      16843239, 2130903526, 2130903761
  };

  public static final int[] themeAttrsSecondary = new int[]{
      16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903350, 2130903351,
      2130903352, 2130903356, 2130903747, 2130903798
  };

  /**
   * Its one identifier is also the last entry of themeAttrsQuaternary.
   */
  public static final int[] themeAttrsTertiary = new int[]{
      2130904078
  };

  public static final int[] themeAttrsV = new int[]{
      16843039, 16843040, 2130903690, 2130903694
  };

  public static final int[] themeAttrsY;

  static {
    // themeAttrsF and themeAttrsQ get identical contents but are separate arrays, so writing to
    // one leaves the other unchanged.
    themeAttrsF = new int[]{
        16843247, 16843248, 16843249, 16843627, 16843628, 2130903357, 2130903924, 2130903925,
        2130903932, 2130903933
    };
    themeAttrsQ = new int[]{
        16843247, 16843248, 16843249, 16843627, 16843628, 2130903357, 2130903924, 2130903925,
        2130903932, 2130903933
    };
    themeAttrsY = new int[]{
        16842994, 16843062, 2130903083, 2130903699, 2130903848, 2130903870, 2130904075
    };
  }
}
