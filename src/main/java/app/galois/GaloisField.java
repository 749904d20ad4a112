/*
 * Finite-field arithmetic for GF(size) built from a primitive polynomial. The constructor fills an
 * exponent table of successive powers of x (value 2) and a matching log table. multiply adds the
 * two logs modulo size-1 and looks the sum up in the exponent table. Six shared instances cover
 * sizes from 16 to 4096.
 */
package app.galois;

public final class GaloisField {

    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);

    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);

    public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1);

    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);

    public static final GaloisField FIELD_256_BASE0 = new GaloisField(0x11D, 256, 0);

    public static final GaloisField FIELD_256 = new GaloisField(0x12D, 256, 1);

    public final int primitivePoly;

    public final int size;

    public final int generatorBase;

    public final int[] expTable;

    public final int[] logTable;

    public final GaloisPoly zeroPoly;

    public GaloisField(final int primitivePoly, final int size, final int generatorBase) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = generatorBase;

        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (var i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1;
            // Once the shifted value reaches size, XOR with the primitive polynomial reduces it
            // and the mask keeps it below size; in FIELD_16, 8<<1=16, 16^0x13=3, so expTable[4]=3.
            if (x >= size) {
                x ^= primitivePoly;
                x &= size - 1;
            }
        }
        // Covers exponents 0 to size-2, one for each non-zero element.
        for (var i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        this.zeroPoly = new GaloisPoly(this, new int[]{ 0 });
        new GaloisPoly(this, new int[]{ 1 });
    }

    public final int multiply(final int a, final int b) {
        if ((a == 0) || (b == 0)) {
            return 0;
        }
        var logSum = this.logTable[a] + this.logTable[b];
        // Exponents wrap modulo size-1; in FIELD_16, 8*8 gives logs 3+3=6 and expTable[6]=12.
        var k = logSum % (this.size - 1);
        var result = this.expTable[k];
        return result;
    }

    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitivePoly) + ',' + this.size + ')';
    }
}
