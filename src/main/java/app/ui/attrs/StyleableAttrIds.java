/*
 * Provides fixed lookup tables for UI attribute handling. The int arrays list attribute resource
 * ids, and the int fields give positions within those arrays, so that array[index] picks out one
 * id. Every field is static and is assigned exactly once by the static initializer. The JVM runs
 * that initializer the first time the class is used, so any reader sees the filled-in values. No
 * field names the array an index belongs to. The link exists only in the numbers, and the same
 * number means a different attribute in each array.
 */
package app.ui.attrs;

/**
 * Styleable attribute groups (arrays of attribute resource ids) and the indices of single attributes within them.
 */
public abstract class StyleableAttrIds {
    /**
     * Positions count from 0 within each array, so a value of 10 names the eleventh id of
     * whichever array it is paired with. These are blank finals set in the static block rather
     * than initialized where they are declared, so they are not compile-time constants. They
     * cannot be used as switch case labels. Each read goes through the field at run time rather
     * than being copied into the reading class, so a changed value takes effect without
     * recompiling code that reads it.
     */
    public static final int indexA;
    public static final int indexA0;
    public static final int indexA1;
    public static final int indexA4;
    /**
     * Several fields hold the same small number, such as 4 here and in indexA0. This is expected
     * because every array restarts its positions at 0. Equal values only mean the same slot
     * number, and each can land on a different id depending on the array it is used with.
     */
    public static final int indexA6;
    public static final int indexA7;
    public static final int indexB;
    public static final int indexB0;
    public static final int indexB1;
    public static final int indexB2;
    public static final int indexB3;
    public static final int indexB6;
    public static final int indexB7;
    public static final int indexC;
    public static final int indexC0;
    public static final int indexC1;
    public static final int indexC3;
    public static final int indexC6;
    public static final int indexC7;
    public static final int indexD;
    public static final int indexD0;
    public static final int indexD1;
    public static final int indexD3;
    public static final int indexD4;
    public static final int indexD5;
    public static final int indexD6;
    public static final int indexD7;
    public static final int indexE;
    public static final int indexE0;
    public static final int indexE1;
    public static final int indexE3;
    public static final int indexE4;
    public static final int indexE5;
    public static final int indexE6;
    public static final int indexE7;
    public static final int indexF;
    public static final int indexF0;
    public static final int indexF1;
    public static final int indexF2;
    public static final int indexF4;
    public static final int indexF5;
    public static final int indexF6;
    public static final int indexF7;
    public static final int indexG;
    public static final int indexG0;
    public static final int indexG1;
    public static final int indexG2;
    public static final int indexG3;
    public static final int indexG4;
    public static final int indexG5;
    public static final int indexG6;
    public static final int indexG7;
    public static final int indexH;
    public static final int indexH0;
    public static final int indexH1;
    public static final int indexH2;
    public static final int indexH3;
    public static final int indexH4;
    public static final int indexH5;
    public static final int indexH6;
    public static final int indexH7;
    public static final int indexI;
    public static final int indexI0;
    public static final int indexI1;
    public static final int indexI3;
    public static final int indexI5;
    public static final int indexI6;
    public static final int indexI7;
    public static final int indexJ;
    public static final int indexJ0;
    public static final int indexJ1;
    public static final int indexJ3;
    public static final int indexJ4;
    public static final int indexJ5;
    public static final int indexJ6;
    public static final int indexJ7;
    public static final int indexK;
    public static final int indexK0;
    public static final int indexK1;
    public static final int indexK3;
    public static final int indexK4;
    public static final int indexK5;
    public static final int indexK6;
    public static final int indexK7;
    public static final int indexL;
    public static final int indexL0;
    public static final int indexL1;
    public static final int indexL3;
    public static final int indexL4;
    public static final int indexL5;
    public static final int indexL6;
    public static final int indexL7;
    public static final int indexM;
    public static final int indexM0;
    public static final int indexM1;
    public static final int indexM3;
    public static final int indexM5;
    public static final int indexM6;
    public static final int indexM7;
    public static final int indexN;
    public static final int indexN0;
    public static final int indexN1;
    public static final int indexN3;
    public static final int indexN4;
    public static final int indexN6;
    public static final int indexN7;
    public static final int indexO;
    public static final int indexO0;
    public static final int indexO1;
    public static final int indexO2;
    public static final int indexO3;
    public static final int indexO4;
    public static final int indexO5;
    public static final int indexO6;
    public static final int indexO7;
    public static final int indexP;
    public static final int indexP0;
    public static final int indexP1;
    public static final int indexP2;
    public static final int indexP4;
    public static final int indexP6;
    public static final int indexP7;
    public static final int indexQ;
    public static final int indexQ0;
    public static final int indexQ1;
    public static final int indexQ2;
    public static final int indexQ3;
    public static final int indexQ6;
    public static final int indexQ7;
    public static final int indexR;
    public static final int indexR0;
    public static final int indexR1;
    public static final int indexR2;
    public static final int indexR3;
    public static final int indexR4;
    public static final int indexR6;
    /**
     * There is no plain indexS field beside indexS0 through indexS7. Each declared name must still
     * have exactly one assignment in the static block, or the class does not compile.
     */
    public static final int indexS0;
    public static final int indexS1;
    public static final int indexS2;
    public static final int indexS3;
    public static final int indexS4;
    public static final int indexS5;
    public static final int indexS6;
    public static final int indexS7;
    public static final int indexT0;
    public static final int indexT1;
    public static final int indexT2;
    public static final int indexT3;
    public static final int indexT4;
    public static final int indexT5;
    public static final int indexT6;
    public static final int indexT7;
    public static final int indexU0;
    public static final int indexU1;
    public static final int indexU2;
    public static final int indexU3;
    public static final int indexU4;
    public static final int indexU5;
    public static final int indexU6;
    public static final int indexU7;
    public static final int indexV0;
    public static final int indexV1;
    public static final int indexV3;
    public static final int indexV4;
    public static final int indexV5;
    public static final int indexV6;
    public static final int indexW;
    public static final int indexW0;
    public static final int indexW1;
    public static final int indexW2;
    public static final int indexW3;
    public static final int indexW5;
    public static final int indexW6;
    public static final int indexX;
    public static final int indexX0;
    public static final int indexX1;
    public static final int indexX2;
    public static final int indexX3;
    public static final int indexX5;
    public static final int indexX6;
    public static final int indexY;
    public static final int indexY0;
    public static final int indexY1;
    public static final int indexY2;
    public static final int indexY3;
    public static final int indexY5;
    public static final int indexY6;
    public static final int indexZ;
    public static final int indexZ0;
    public static final int indexZ1;
    public static final int indexZ2;
    public static final int indexZ3;
    public static final int indexZ5;
    public static final int indexZ6;
    public static final int indexa0;
    /**
     * Java names are case-sensitive, so indexa1 and indexA1 are separate fields with separate
     * values: 30 and 5. When adding or renaming a field, check the letter case against both the
     * declaration list and the static block.
     */
    public static final int indexa1;
    public static final int indexa2;
    public static final int indexa3;
    public static final int indexa6;
    public static final int indexa7;
    public static final int indexb;
    public static final int indexb0;
    public static final int indexb1;
    public static final int indexb2;
    public static final int indexb3;
    public static final int indexb5;
    public static final int indexb6;
    public static final int indexb7;
    public static final int indexc;
    public static final int indexc0;
    public static final int indexc1;
    public static final int indexc3;
    public static final int indexc4;
    public static final int indexc6;
    public static final int indexc7;
    public static final int indexd;
    public static final int indexd0;
    public static final int indexd1;
    public static final int indexd2;
    public static final int indexd3;
    public static final int indexd4;
    public static final int indexd6;
    public static final int indexd7;
    public static final int indexe;
    public static final int indexe0;
    public static final int indexe1;
    public static final int indexe2;
    public static final int indexe3;
    public static final int indexe4;
    public static final int indexe6;
    public static final int indexe7;
    public static final int indexf;
    public static final int indexf0;
    public static final int indexf1;
    public static final int indexf3;
    public static final int indexf4;
    public static final int indexf5;
    public static final int indexf6;
    public static final int indexf7;
    public static final int indexg;
    public static final int indexg0;
    public static final int indexg1;
    public static final int indexg3;
    public static final int indexg4;
    public static final int indexg6;
    public static final int indexg7;
    public static final int indexh;
    public static final int indexh0;
    public static final int indexh1;
    public static final int indexh3;
    public static final int indexh4;
    public static final int indexh6;
    public static final int indexh7;
    public static final int indexi;
    public static final int indexi0;
    public static final int indexi1;
    public static final int indexi2;
    public static final int indexi3;
    public static final int indexi4;
    public static final int indexi6;
    public static final int indexi7;
    public static final int indexj;
    public static final int indexj0;
    public static final int indexj1;
    public static final int indexj2;
    public static final int indexj3;
    public static final int indexj4;
    public static final int indexj5;
    public static final int indexj6;
    public static final int indexj7;
    public static final int indexk0;
    public static final int indexk1;
    public static final int indexk3;
    public static final int indexk4;
    public static final int indexk5;
    public static final int indexk6;
    public static final int indexk7;
    public static final int indexl0;
    public static final int indexl2;
    public static final int indexl3;
    public static final int indexl4;
    public static final int indexl5;
    public static final int indexl6;
    public static final int indexl7;
    public static final int indexm;
    public static final int indexm0;
    public static final int indexm2;
    public static final int indexm3;
    public static final int indexm5;
    public static final int indexm6;
    public static final int indexm7;
    public static final int indexn;
    public static final int indexn0;
    public static final int indexn2;
    public static final int indexn3;
    public static final int indexn5;
    public static final int indexn6;
    public static final int indexn7;
    public static final int indexo;
    public static final int indexo0;
    public static final int indexo1;
    public static final int indexo2;
    public static final int indexo3;
    public static final int indexo4;
    public static final int indexo5;
    public static final int indexo6;
    public static final int indexo7;
    public static final int indexp0;
    public static final int indexp1;
    public static final int indexp2;
    public static final int indexp3;
    public static final int indexp4;
    public static final int indexp5;
    public static final int indexp6;
    public static final int indexp7;
    public static final int indexq;
    public static final int indexq0;
    public static final int indexq2;
    public static final int indexq3;
    public static final int indexq4;
    public static final int indexq5;
    public static final int indexq6;
    public static final int indexq7;
    public static final int indexr;
    public static final int indexr0;
    public static final int indexr1;
    public static final int indexr2;
    public static final int indexr3;
    public static final int indexr4;
    public static final int indexr5;
    public static final int indexr6;
    public static final int indexr7;
    public static final int indexs;
    public static final int indexs0;
    public static final int indexs1;
    public static final int indexs2;
    public static final int indexs3;
    public static final int indexs5;
    public static final int indexs6;
    public static final int indexs7;
    public static final int indext;
    public static final int indext0;
    public static final int indext1;
    public static final int indext2;
    public static final int indext4;
    public static final int indext7;
    public static final int indexu;
    public static final int indexu2;
    public static final int indexu3;
    public static final int indexu4;
    public static final int indexu6;
    public static final int indexu7;
    public static final int indexv;
    public static final int indexv0;
    public static final int indexv1;
    public static final int indexv2;
    public static final int indexv3;
    public static final int indexv5;
    public static final int indexv7;
    public static final int indexw;
    public static final int indexw1;
    public static final int indexw2;
    public static final int indexw3;
    public static final int indexw4;
    public static final int indexw5;
    public static final int indexw6;
    public static final int indexw7;
    public static final int indexx;
    public static final int indexx0;
    public static final int indexx1;
    public static final int indexx2;
    public static final int indexx3;
    public static final int indexx4;
    public static final int indexx5;
    public static final int indexx6;
    public static final int indexx7;
    public static final int indexy;
    public static final int indexy0;
    public static final int indexy1;
    public static final int indexy2;
    public static final int indexy3;
    public static final int indexy5;
    public static final int indexy6;
    public static final int indexy7;
    public static final int indexz;
    public static final int indexz0;
    public static final int indexz1;
    public static final int indexz2;
    public static final int indexz3;
    public static final int indexz4;
    public static final int indexz5;
    public static final int indexz6;
    /**
     * Every index field is a plain int with no range check attached. A value that exceeds the
     * paired array's length minus one makes the array read throw ArrayIndexOutOfBoundsException
     * rather than return some other id.
     */
    public static final int indexz7;
    /**
     * Each array in this class is strictly ascending: its values only increase from one position
     * to the next, so no id repeats within an array. Two bands of values appear, those near 16.8
     * million and those near 2.13 billion, and the smaller band always comes first. The largest
     * id, 2130970106, is below Integer.MAX_VALUE (2147483647), so no literal wraps to a negative
     * number. Inserting an id shifts every later position up by one, and any index pointing past
     * the insertion point would then select a different id.
     */
    public static final int[] styleableA;
    public static final int[] styleableK;
    public static final int[] styleableL;
    public static final int[] styleableP;
    /**
     * The Upper part of this and the following names is part of the identifier. styleableUpperS
     * and a lowercase styleableS would be different fields, just as the single-letter arrays near
     * the top of the list are separate from the Upper ones.
     */
    public static final int[] styleableUpperS;
    public static final int[] styleableUpperT;
    public static final int[] styleableUpperU;
    public static final int[] styleableUpperV;
    public static final int[] styleableU0;
    public static final int[] styleableW0;
    public static final int[] styleableL1;
    public static final int[] styleableM1;
    public static final int[] styleableN1;
    public static final int[] styleableQ1;
    public static final int[] styleableU1;
    public static final int[] styleableC2;
    public static final int[] styleableF2;
    public static final int[] styleableG2;
    public static final int[] styleableH2;
    public static final int[] styleableK2;
    public static final int[] styleableUpperA2;
    public static final int[] styleableUpperC2;
    public static final int[] styleableUpperD2;
    public static final int[] styleableUpperE2;
    public static final int[] styleableUpperI2;
    public static final int[] styleableUpperJ2;
    public static final int[] styleableUpperK2;
    public static final int[] styleableUpperL2;
    public static final int[] styleableUpperM2;
    public static final int[] styleableUpperN2;
    public static final int[] styleableUpperV2;
    public static final int[] styleableT3;
    public static final int[] styleableUpperA3;
    public static final int[] styleableUpperF3;
    public static final int[] styleableUpperP3;
    public static final int[] styleableA4;
    public static final int[] styleableB4;
    public static final int[] styleableM4;
    public static final int[] styleableN4;
    public static final int[] styleableS4;
    public static final int[] styleableV4;
    public static final int[] styleableY4;
    public static final int[] styleableUpperB4;
    public static final int[] styleableUpperC4;
    public static final int[] styleableUpperI4;
    public static final int[] styleableUpperM4;
    public static final int[] styleableUpperQ4;
    public static final int[] styleableUpperW4;
    public static final int[] styleableUpperX4;
    public static final int[] styleableUpperY4;
    public static final int[] styleableUpperZ4;
    public static final int[] styleableA5;
    public static final int[] styleableC5;
    public static final int[] styleableD5;
    public static final int[] styleableE5;
    public static final int[] styleableG5;
    public static final int[] styleableH5;
    public static final int[] styleableI5;
    public static final int[] styleableT5;
    public static final int[] styleableU5;
    public static final int[] styleableUpperA5;
    public static final int[] styleableUpperB5;
    public static final int[] styleableUpperC5;
    public static final int[] styleableUpperN5;
    public static final int[] styleableUpperP5;
    public static final int[] styleableUpperQ5;
    public static final int[] styleableUpperR5;
    public static final int[] styleableT6;
    public static final int[] styleableV6;
    /**
     * styleableUpperR7 and styleableUpperV7 both start with 16842804. The same id also opens
     * styleableW0, styleableUpperI4, styleableG5 and styleableH5, so position 0 holds that one id
     * in all six of these arrays.
     */
    public static final int[] styleableUpperR7;
    public static final int[] styleableUpperV7;

    static {
        // The assignments run once, from top to bottom, while the class is initialized. None of
        // them reads another field, so their order does not change any result. Because each field
        // is final, it must be assigned exactly once here: removing an assignment, or writing a
        // second one, stops the class from compiling.
        indexA = 10;
        indexA0 = 4;
        indexA1 = 5;
        indexA4 = 1;
        indexA6 = 4;
        // 56 fits only one array. styleableV6 holds 75 ids (positions 0 to 74), while the next
        // longest, styleableW0, holds 42 (positions 0 to 41). With any other array this index
        // would fall outside the bounds.
        indexA7 = 56;
        indexB = 11;
        indexB0 = 5;
        indexB1 = 6;
        indexB2 = 0;
        indexB3 = 0;
        indexB6 = 5;
        indexB7 = 57;
        indexC = 12;
        indexC0 = 6;
        indexC1 = 7;
        indexC3 = 2;
        indexC6 = 6;
        indexC7 = 58;
        indexD = 13;
        indexD0 = 7;
        indexD1 = 8;
        indexD3 = 4;
        indexD4 = 0;
        indexD5 = 0;
        indexD6 = 7;
        indexD7 = 59;
        indexE = 14;
        indexE0 = 8;
        indexE1 = 9;
        indexE3 = 7;
        indexE4 = 1;
        indexE5 = 1;
        indexE6 = 8;
        indexE7 = 60;
        indexF = 15;
        indexF0 = 9;
        indexF1 = 10;
        indexF2 = 0;
        indexF4 = 2;
        indexF5 = 2;
        indexF6 = 9;
        indexF7 = 61;
        indexG = 16;
        indexG0 = 10;
        indexG1 = 11;
        indexG2 = 1;
        indexG3 = 1;
        indexG4 = 3;
        indexG5 = 3;
        indexG6 = 10;
        indexG7 = 62;
        indexH = 17;
        indexH0 = 11;
        indexH1 = 12;
        indexH2 = 2;
        indexH3 = 2;
        indexH4 = 4;
        indexH5 = 4;
        indexH6 = 11;
        // The values from indexA7 to indexG7 run 56, 57, up to 62, and this one is 65. No index
        // field in the class holds 63 or 64, so those positions of styleableV6 have no named
        // field.
        indexH7 = 65;
        indexI = 18;
        indexI0 = 12;
        indexI1 = 13;
        indexI3 = 3;
        indexI5 = 5;
        indexI6 = 12;
        indexI7 = 66;
        indexJ = 19;
        indexJ0 = 13;
        indexJ1 = 14;
        indexJ3 = 4;
        indexJ4 = 0;
        indexJ5 = 6;
        indexJ6 = 13;
        indexJ7 = 67;
        indexK = 20;
        indexK0 = 14;
        indexK1 = 15;
        indexK3 = 5;
        indexK4 = 1;
        indexK5 = 7;
        indexK6 = 14;
        indexK7 = 68;
        indexL = 21;
        indexL0 = 15;
        indexL1 = 16;
        indexL3 = 7;
        indexL4 = 2;
        indexL5 = 8;
        indexL6 = 15;
        indexL7 = 69;
        indexM = 22;
        indexM0 = 16;
        indexM1 = 17;
        indexM3 = 8;
        indexM5 = 9;
        indexM6 = 16;
        indexM7 = 70;
        indexN = 23;
        indexN0 = 17;
        indexN1 = 18;
        indexN3 = 9;
        indexN4 = 0;
        indexN6 = 17;
        indexN7 = 71;
        indexO = 24;
        indexO0 = 18;
        indexO1 = 19;
        indexO2 = 0;
        indexO3 = 10;
        indexO4 = 1;
        indexO5 = 0;
        indexO6 = 18;
        indexO7 = 72;
        indexP = 25;
        indexP0 = 19;
        indexP1 = 20;
        indexP2 = 1;
        indexP4 = 2;
        indexP6 = 19;
        indexP7 = 73;
        indexQ = 26;
        indexQ0 = 20;
        indexQ1 = 21;
        indexQ2 = 2;
        indexQ3 = 0;
        indexQ6 = 20;
        // 74 is the largest index in the class and equals the last position of the 75-entry
        // styleableV6. If another id were added at the end of that array, it would sit at position
        // 75, which no field here names.
        indexQ7 = 74;
        // 27 needs an array with at least 28 ids. Only styleableP (exactly 28, so 27 is its last
        // slot), styleableH5 (29), styleableU1 (33), styleableZ4 (38), styleableUpperA5 (41),
        // styleableW0 (42) and styleableV6 (75) are that long.
        indexR = 27;
        indexR0 = 21;
        indexR1 = 22;
        indexR2 = 3;
        indexR3 = 1;
        indexR4 = 0;
        indexR6 = 21;
        indexS0 = 22;
        indexS1 = 23;
        indexS2 = 4;
        indexS3 = 2;
        indexS4 = 1;
        indexS5 = 0;
        indexS6 = 22;
        // indexS7, indexT7 and indexU7 are 0, 1 and 2, far below indexa7 at 30 or indexA7 at 56.
        // Fields that share a suffix do not form one unbroken sequence, so neighbouring names in
        // this list cannot be assumed to name neighbouring slots.
        indexS7 = 0;
        indexT0 = 23;
        indexT1 = 24;
        indexT2 = 5;
        indexT3 = 3;
        indexT4 = 2;
        indexT5 = 1;
        indexT6 = 23;
        indexT7 = 1;
        indexU0 = 24;
        indexU1 = 25;
        indexU2 = 6;
        indexU3 = 4;
        indexU4 = 3;
        indexU5 = 2;
        indexU6 = 24;
        indexU7 = 2;
        indexV0 = 25;
        indexV1 = 26;
        indexV3 = 5;
        indexV4 = 4;
        indexV5 = 3;
        indexV6 = 25;
        // A zero names the first id of an array. For the one-element arrays, such as
        // styleableUpperA2, styleableA5, styleableD5, styleableE5, styleableUpperN5,
        // styleableUpperP5 and styleableT6, 0 is the only position that does not throw.
        indexW = 0;
        indexW0 = 26;
        indexW1 = 27;
        indexW2 = 0;
        indexW3 = 6;
        indexW5 = 4;
        indexW6 = 26;
        indexX = 1;
        indexX0 = 27;
        indexX1 = 28;
        indexX2 = 1;
        indexX3 = 7;
        indexX5 = 5;
        indexX6 = 27;
        indexY = 2;
        indexY0 = 28;
        indexY1 = 29;
        indexY2 = 2;
        indexY3 = 8;
        indexY5 = 6;
        indexY6 = 28;
        indexZ = 3;
        indexZ0 = 29;
        indexZ1 = 30;
        indexZ2 = 3;
        indexZ3 = 9;
        indexZ5 = 7;
        indexZ6 = 29;
        indexa0 = 4;
        indexa1 = 30;
        indexa2 = 31;
        indexa3 = 4;
        indexa6 = 8;
        indexa7 = 30;
        indexb = 0;
        indexb0 = 5;
        indexb1 = 31;
        indexb2 = 32;
        indexb3 = 5;
        indexb5 = 0;
        indexb6 = 9;
        indexb7 = 31;
        indexc = 1;
        indexc0 = 6;
        indexc1 = 32;
        indexc3 = 6;
        indexc4 = 0;
        indexc6 = 10;
        indexc7 = 32;
        indexd = 2;
        indexd0 = 7;
        indexd1 = 33;
        indexd2 = 0;
        indexd3 = 7;
        indexd4 = 1;
        indexd6 = 11;
        indexd7 = 33;
        indexe = 3;
        indexe0 = 8;
        indexe1 = 34;
        indexe2 = 1;
        indexe3 = 8;
        indexe4 = 2;
        indexe6 = 12;
        indexe7 = 34;
        indexf = 4;
        indexf0 = 9;
        indexf1 = 35;
        indexf3 = 9;
        indexf4 = 3;
        indexf5 = 0;
        indexf6 = 13;
        indexf7 = 35;
        indexg = 5;
        indexg0 = 10;
        indexg1 = 36;
        indexg3 = 10;
        indexg4 = 4;
        indexg6 = 14;
        indexg7 = 36;
        indexh = 6;
        indexh0 = 11;
        indexh1 = 37;
        indexh3 = 11;
        indexh4 = 6;
        indexh6 = 15;
        indexh7 = 37;
        indexi = 7;
        indexi0 = 12;
        // 39 needs at least 40 ids. Only styleableW0 (42), styleableUpperA5 (41) and styleableV6
        // (75) are that long, so this index cannot be used with any shorter array.
        indexi1 = 39;
        indexi2 = 0;
        indexi3 = 12;
        indexi4 = 7;
        indexi6 = 16;
        indexi7 = 38;
        indexj = 8;
        indexj0 = 13;
        indexj1 = 40;
        indexj2 = 1;
        indexj3 = 13;
        indexj4 = 8;
        indexj5 = 0;
        indexj6 = 17;
        indexj7 = 39;
        indexk0 = 14;
        // 41 is the last slot of the 42-entry styleableW0 and one past the end of
        // styleableUpperA5, which holds 41 ids at positions 0 to 40. Among the arrays, only
        // styleableW0 and styleableV6 can take this index.
        indexk1 = 41;
        indexk3 = 14;
        indexk4 = 9;
        indexk5 = 1;
        indexk6 = 18;
        indexk7 = 40;
        indexl0 = 15;
        indexl2 = 0;
        indexl3 = 15;
        indexl4 = 10;
        indexl5 = 2;
        indexl6 = 19;
        indexl7 = 41;
        indexm = 0;
        indexm0 = 16;
        indexm2 = 1;
        indexm3 = 16;
        indexm5 = 3;
        indexm6 = 20;
        // 42 is the smallest value that only styleableV6 can hold, because styleableW0, the next
        // longest array, stops at position 41. Every larger index below this line, up to indexQ7 =
        // 74, is in range only for styleableV6.
        indexm7 = 42;
        indexn = 1;
        indexn0 = 17;
        indexn2 = 2;
        indexn3 = 17;
        indexn5 = 4;
        indexn6 = 21;
        indexn7 = 43;
        indexo = 2;
        indexo0 = 18;
        indexo1 = 0;
        indexo2 = 3;
        indexo3 = 18;
        indexo4 = 0;
        indexo5 = 5;
        indexo6 = 22;
        indexo7 = 44;
        indexp0 = 19;
        indexp1 = 1;
        indexp2 = 4;
        indexp3 = 19;
        indexp4 = 1;
        indexp5 = 6;
        indexp6 = 23;
        indexp7 = 45;
        indexq = 0;
        indexq0 = 20;
        indexq2 = 5;
        indexq3 = 21;
        indexq4 = 2;
        indexq5 = 7;
        indexq6 = 24;
        indexq7 = 46;
        indexr = 1;
        indexr0 = 21;
        indexr1 = 0;
        indexr2 = 6;
        indexr3 = 22;
        indexr4 = 3;
        indexr5 = 8;
        indexr6 = 25;
        indexr7 = 47;
        indexs = 2;
        indexs0 = 22;
        indexs1 = 1;
        indexs2 = 7;
        indexs3 = 23;
        indexs5 = 9;
        indexs6 = 26;
        indexs7 = 48;
        indext = 3;
        indext0 = 24;
        indext1 = 2;
        indext2 = 8;
        indext4 = 0;
        indext7 = 49;
        indexu = 4;
        indexu2 = 9;
        indexu3 = 0;
        indexu4 = 1;
        indexu6 = 0;
        indexu7 = 50;
        indexv = 5;
        indexv0 = 0;
        indexv1 = 0;
        indexv2 = 10;
        indexv3 = 1;
        indexv5 = 2;
        indexv7 = 51;
        indexw = 6;
        indexw1 = 1;
        indexw2 = 11;
        indexw3 = 2;
        indexw4 = 0;
        indexw5 = 3;
        indexw6 = 0;
        indexw7 = 52;
        indexx = 7;
        indexx0 = 0;
        indexx1 = 2;
        indexx2 = 12;
        indexx3 = 3;
        indexx4 = 1;
        indexx5 = 4;
        indexx6 = 1;
        indexx7 = 53;
        indexy = 8;
        indexy0 = 1;
        indexy1 = 3;
        indexy2 = 15;
        indexy3 = 4;
        indexy5 = 5;
        indexy6 = 2;
        indexy7 = 54;
        indexz = 9;
        indexz0 = 3;
        indexz1 = 4;
        indexz2 = 16;
        indexz3 = 5;
        indexz4 = 0;
        indexz5 = 6;
        indexz6 = 3;
        indexz7 = 55;
        // Nine ids at positions 0 to 8: the three values near 16.8 million take positions 0, 1 and
        // 2, and the six larger ones take 3 to 8. 2130969066 sits at position 3 here, position 2
        // in styleableUpperT, 1 in styleableG2 and 4 in styleableK2. A position is therefore tied
        // to one array, not to the id it happens to select.
        styleableA = new int[]{16842964, 16843919, 16844096, 2130969066, 2130969098, 2130969410, 2130969411, 2130969412,
                2130969815};
        // Four ids, so only positions 0 to 3 are valid. Position 4 or higher throws
        // ArrayIndexOutOfBoundsException when read.
        styleableK = new int[]{2130969806, 2130969807, 2130969811, 2130969812};
        styleableL = new int[]{2130969406, 2130969407, 2130969408};
        // Twenty-eight ids, positions 0 to 27, all from the larger band. The 28-id length is what
        // lets an index of 27 select its final entry.
        styleableP = new int[]{2130968646, 2130968658, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
                2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682,
                2130968683, 2130968684, 2130968685, 2130969237, 2130969238, 2130969323, 2130969505, 2130969509,
                2130969594, 2130969596, 2130970071, 2130970072};
        // Sixteen ids. The single value from the smaller band, 16843065, sits at position 0
        // because the array is sorted, and the fifteen larger ids follow at positions 1 to 15.
        styleableUpperS = new int[]{16843065, 2130969222, 2130969262, 2130969265, 2130969270, 2130969520, 2130969742, 2130969744,
                2130970022, 2130970025, 2130970042, 2130970081, 2130970087, 2130970089, 2130970090, 2130970091};
        styleableUpperT = new int[]{2130968620, 2130968666, 2130969066, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
                2130969138, 2130969139, 2130969226, 2130969515, 2130969585, 2130969611, 2130969613, 2130969614,
                2130969687};
        styleableUpperU = new int[]{16843072, 2130968914, 2130969285, 2130969717, 2130969728};
        // Twenty-five ids. 2130968666 sits at position 3 here, after the three smaller-band
        // values. It is at position 0 in styleableUpperC2 and styleableF2 and at position 4 in
        // styleableUpperL2, which shows again that the same id has a different position in each
        // array.
        styleableUpperV = new int[]{16843039, 16843040, 16843840, 2130968666, 2130968692, 2130968693, 2130968694, 2130968695,
                2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130969205, 2130969443,
                2130969444, 2130969445, 2130969611, 2130969613, 2130969614, 2130969618, 2130969717, 2130969728,
                2130969741};
        // Eleven consecutive values, 2130968759 to 2130968769, so position p holds 2130968759 + p;
        // for example, position 4 is 2130968763. This shortcut holds only while the run has no
        // gaps, and adding any other id in between would break it.
        styleableU0 = new int[]{2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
                2130968767, 2130968768, 2130968769};
        // Forty-two ids, positions 0 to 41. The seven smaller-band values take positions 0 to 6,
        // and the larger-band run begins at position 7 with 2130968780.
        styleableW0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968780, 2130968781,
                2130968785, 2130968786, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795,
                2130968796, 2130968797, 2130968798, 2130968799, 2130968804, 2130968805, 2130968806, 2130968808,
                2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130969084,
                2130969223, 2130969241, 2130969247, 2130969691, 2130969717, 2130969728, 2130969747, 2130969942,
                2130969957};
        styleableL1 = new int[]{2130968779, 2130968800, 2130968801, 2130968802, 2130969714, 2130969760, 2130969762};
        styleableM1 = new int[]{2130969261, 2130969264, 2130969266, 2130969268, 2130969269};
        styleableN1 = new int[]{2130968819, 2130968822};
        styleableQ1 = new int[]{2130968820, 2130969477, 2130969715};
        // Thirty-three ids, positions 0 to 32, all from the larger band. The first six, 2130968835
        // to 2130968840, are consecutive, and position 6 jumps to 2130968954.
        styleableU1 = new int[]{2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968954, 2130969109,
                2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
                2130969118, 2130969119, 2130969132, 2130969199, 2130969508, 2130969700, 2130969702, 2130969816,
                2130969827, 2130969829, 2130969992, 2130969994, 2130969995, 2130970002, 2130970003, 2130970006,
                2130970009};
        styleableC2 = new int[]{2130969337, 2130969338};
        styleableF2 = new int[]{2130968666, 2130969611, 2130969618};
        styleableG2 = new int[]{2130968834, 2130969066, 2130969122, 2130969123, 2130969223, 2130969747, 2130969752};
        styleableH2 = new int[]{2130968690, 2130968691};
        styleableK2 = new int[]{16842766, 2130968666, 2130968667, 2130968706, 2130969066, 2130969084, 2130969140, 2130969141,
                2130969223, 2130969239, 2130969507, 2130969664, 2130969691, 2130969717, 2130969728, 2130969747,
                2130970065};
        // A single id, so only position 0 is valid. The same id, 2130968690, is also at position 0
        // of styleableH2, which adds 2130968691 after it.
        styleableUpperA2 = new int[]{2130968690};
        styleableUpperC2 = new int[]{2130968666, 2130969441, 2130969443, 2130969444, 2130969445};
        styleableUpperD2 = new int[]{2130969234, 2130969415};
        styleableUpperE2 = new int[]{16843017, 16843264, 2130969201};
        styleableUpperI2 = new int[]{2130969441, 2130969443, 2130969444, 2130969445, 2130969611, 2130969613, 2130969614, 2130969616,
                2130969618};
        styleableUpperJ2 = new int[]{2130969260, 2130969267, 2130970038, 2130970040, 2130970041};
        styleableUpperK2 = new int[]{2130968921, 2130968922, 2130968937, 2130969265, 2130969269};
        styleableUpperL2 = new int[]{2130968659, 2130968660, 2130968661, 2130968662, 2130968666};
        styleableUpperM2 = new int[]{2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451};
        styleableUpperN2 = new int[]{16843296, 16843916, 2130969056, 2130969755, 2130969756, 2130969757, 2130969758};
        styleableUpperV2 = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667,
                2130968964, 2130969066, 2130969240, 2130969242, 2130969244, 2130969245, 2130969248, 2130969249,
                2130969604, 2130969691, 2130969717, 2130969728, 2130969818, 2130969819, 2130970008};
        styleableT3 = new int[]{16842766, 16843027, 2130968739, 2130969273, 2130969717, 2130969728};
        styleableUpperA3 = new int[]{16842766, 16843027, 2130968778, 2130969273, 2130969714, 2130969717, 2130969728, 2130969762};
        styleableUpperF3 = new int[]{16843277, 2130968666, 2130969005, 2130969006, 2130969007, 2130969008, 2130969592, 2130969674,
                2130970104, 2130970105, 2130970106};
        styleableUpperP3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969282, 2130969296, 2130969297, 2130969304,
                2130969305, 2130969310};
        styleableA4 = new int[]{16843237, 2130968754, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785, 2130969691,
                2130969717, 2130969728, 2130969808, 2130969818, 2130969819};
        styleableB4 = new int[]{16843015, 2130968731, 2130968733, 2130968735, 2130968736, 2130968742, 2130968770, 2130968787,
                2130969087, 2130969094, 2130970068};
        styleableM4 = new int[]{2130969809, 2130969810};
        styleableN4 = new int[]{2130969030, 2130969032, 2130969033, 2130969035, 2130969325};
        styleableS4 = new int[]{2130968742, 2130970068};
        // Exactly two ids, 2130969717 and 2130969728. The same pair appears side by side in many
        // larger arrays, for example at positions 13 and 14 of styleableK2, so a position that is
        // correct for this array cannot be reused for another.
        styleableV4 = new int[]{2130969717, 2130969728};
        styleableY4 = new int[]{2130969004, 2130969817};
        styleableUpperB4 = new int[]{2130969967, 2130969968, 2130969969, 2130969970, 2130970027, 2130970028, 2130970029};
        styleableUpperC4 = new int[]{16843958, 16844144, 16844159, 2130969197, 2130969414};
        styleableUpperI4 = new int[]{16842804, 16844159, 2130969414};
        styleableUpperM4 = new int[]{2130968666, 2130968821, 2130969314};
        styleableUpperQ4 = new int[]{2130969435, 2130969437, 2130969585, 2130969828, 2130969993};
        styleableUpperW4 = new int[]{16843093, 16843097, 16843173, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
                2130969106, 2130969120, 2130969442, 2130969717};
        styleableUpperX4 = new int[]{2130968615, 2130968666, 2130969066, 2130969235, 2130969236, 2130969243, 2130969280, 2130969281,
                2130969283, 2130969286, 2130969288, 2130969289, 2130969293, 2130969294, 2130969295, 2130969307,
                2130969308, 2130969309, 2130969310, 2130969318, 2130969319, 2130969322, 2130969512, 2130969514};
        styleableUpperY4 = new int[]{2130968833, 2130968946, 2130969098, 2130969105, 2130969107, 2130969108, 2130969215, 2130969216,
                2130969291, 2130969303, 2130969516, 2130969611, 2130969616, 2130969618, 2130969703, 2130969717,
                2130969728, 2130969825};
        // Thirty-eight ids, positions 0 to 37. The four smaller-band values take positions 0 to 3,
        // and 2130968709 follows at position 4.
        styleableUpperZ4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968709, 2130969032, 2130969033, 2130969054,
                2130969066, 2130969081, 2130969215, 2130969281, 2130969284, 2130969287, 2130969288, 2130969289,
                2130969290, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
                2130969302, 2130969306, 2130969308, 2130969310, 2130969311, 2130969514, 2130969717, 2130969728,
                2130969804, 2130969821, 2130969822, 2130969823, 2130969824, 2130970017};
        styleableA5 = new int[]{2130969477};
        styleableC5 = new int[]{2130969521, 2130970070};
        styleableD5 = new int[]{2130969274};
        styleableE5 = new int[]{2130968698};
        styleableG5 = new int[]{16842804, 16843039, 16843087, 16843088, 2130968666, 2130969010, 2130969012, 2130969066,
                2130969200, 2130969224, 2130969410, 2130969411, 2130969585, 2130969818, 2130969819, 2130969939,
                2130969991};
        styleableH5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968636, 2130968637,
                2130968649, 2130968656, 2130968666, 2130968823, 2130968913, 2130969011, 2130969206, 2130969215,
                2130969224, 2130969250, 2130969330, 2130969670, 2130969671, 2130969704, 2130969705, 2130969706,
                2130969826, 2130969836, 2130970067, 2130970079};
        // Ten ids. Positions 0 to 4 run 2130968959 to 2130968963, but position 5 holds 2130968965,
        // because 2130968964 is skipped. Computing a position by subtracting the first value is
        // wrong from position 5 onward.
        styleableI5 = new int[]{2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968965, 2130968966, 2130968967,
                2130968968, 2130968969};
        // Eleven ids. Positions 0 to 6 are consecutive, 2130968947 to 2130968953, and positions 7
        // to 10 take four non-adjacent larger values.
        styleableT5 = new int[]{2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130969717,
                2130969728, 2130969818, 2130969819};
        styleableU5 = new int[]{16843039, 16843040, 16843840, 2130968666, 2130968692, 2130968958, 2130969717, 2130969728};
        // Forty-one ids, positions 0 to 40. The six smaller-band values take positions 0 to 5, and
        // the last id, 2130970041, is at position 40.
        styleableUpperA5 = new int[]{16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968771, 2130969208, 2130969209,
                2130969317, 2130969320, 2130969522, 2130969964, 2130969965, 2130969966, 2130969971, 2130969972,
                2130969973, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130969985, 2130969986,
                2130969987, 2130969988, 2130970022, 2130970023, 2130970024, 2130970026, 2130970030, 2130970031,
                2130970032, 2130970033, 2130970034, 2130970035, 2130970036, 2130970037, 2130970039, 2130970041};
        styleableUpperB5 = new int[]{2130969765, 2130969766, 2130969767};
        styleableUpperC5 = new int[]{16843039, 2130968613, 2130968639, 2130968663, 2130968666, 2130968667, 2130969066, 2130969503,
                2130969717, 2130969728};
        styleableUpperN5 = new int[]{2130970093};
        styleableUpperP5 = new int[]{2130970068};
        styleableUpperQ5 = new int[]{16842754, 16842994, 16843087};
        // Twenty-seven ids. Positions 0 to 21 run 2130969848 to 2130969869, so position 21 is
        // 2130969869. Position 22 is 2130969871, because one value is skipped, and a later skip
        // means position 24 holds 2130969874.
        styleableUpperR5 = new int[]{2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855,
                2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863,
                2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969871, 2130969872,
                2130969874, 2130969875, 2130969876};
        styleableT6 = new int[]{2130969947};
        // Seventy-five ids, positions 0 to 74, the longest array here. The seven smaller-band
        // values take positions 0 to 6, and the final id, 2130969835, sits at position 74, the
        // value held by indexQ7.
        styleableV6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968714, 2130968715,
                2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723,
                2130968724, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968986,
                2130968987, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
                2130969080, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969095,
                2130969096, 2130969104, 2130969218, 2130969219, 2130969220, 2130969221, 2130969227, 2130969228,
                2130969229, 2130969230, 2130969231, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626,
                2130969636, 2130969637, 2130969638, 2130969660, 2130969661, 2130969662, 2130969717, 2130969728,
                2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969833,
                2130969834, 2130969835};
        styleableUpperR7 = new int[]{16842804, 2130969082, 2130969083};
        // The last assignment of the initializer: nine ids, seven from the smaller band at
        // positions 0 to 6, then 2130968666 and 2130969746 at positions 7 and 8. Once this line
        // has run, every field of the class holds its final value.
        styleableUpperV7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666, 2130969746};
    }
}
