/*
 * Polynomial with coefficients in a GaloisField, stored highest degree first, so coefficients[0]
 * is the leading term. It is normalised so the leading coefficient is non-zero, except for the
 * single-zero constant. Addition and subtraction are both a coefficient-wise XOR.
 * multiplyByMonomial scales every coefficient and shifts the result up by a degree. toString uses
 * the field's log table to print each coefficient as a power of a.
 */
package app.galois;

public final class GaloisPoly {

    public final GaloisField field;

    public final int[] coefficients;

    public GaloisPoly(final GaloisField field, final int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        final int coefficientsLength = coefficients.length;
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the simple case of everything is 0
            var firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            // If every entry is zero the result is {0}; otherwise leading zeros are dropped, so
            // {0,0,5,1} becomes {5,1}.
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{ 0 };
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(
                        coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            // The caller's array is kept without copying, so later writes to it change this
            // polynomial.
            this.coefficients = coefficients;
        }
    }

    public final boolean isZero() {
        // Relies on normalisation: only the zero polynomial has a zero leading coefficient.
        return this.coefficients[0] == 0;
    }

    public final GaloisPoly addOrSubtract(final GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            // Adding zero returns the other operand itself, not a new polynomial.
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        var smallerCoefficients = this.coefficients;
        var largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            var temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        var sumDiff = new int[largerCoefficients.length];
        // The longer polynomial's extra high-order terms are copied unchanged and the aligned
        // lower terms are XORed, so {1,2,3}+{5,6} gives {1,7,5}. When equal leading terms cancel,
        // the constructor trims the result.
        var lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (var i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }
        return new GaloisPoly(this.field, sumDiff);
    }

    public final GaloisPoly multiplyByMonomial(final int degree, final int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        var field = this.field;
        // A zero coefficient short-circuits to the field's shared zero polynomial.
        if (coefficient == 0) {
            return field.zeroPoly;
        }
        var size = this.coefficients.length;
        // The extra degree slots stay zero, which multiplies by x^degree because the array is
        // highest degree first; {1,1} times 2x^2 in FIELD_16 gives {2,2,0,0}.
        var product = new int[size + degree];
        for (var i = 0; i < size; i++) {
            product[i] = field.multiply(this.coefficients[i], coefficient);
        }
        var result = new GaloisPoly(field, product);
        return result;
    }

    public String toString() {
        var result = new StringBuilder(8 * (this.coefficients.length - 1));
        var i = this.coefficients.length;
        while (--i >= 0) {
            // i is the exponent of the term being read, counting down from the degree, so terms
            // print highest first.
            var coefficient = this.coefficients[this.coefficients.length - 1 - i];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                // Coefficient 1 stays implicit except on the constant term. In FIELD_16, {1,0,3}
                // prints "x^2 + a^4", since logTable[3] is 4.
                if (i == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    var log = this.field.logTable[coefficient];
                    switch (log) {
                        case 0:
                            result.append('1');
                            break;
                        case 1:
                            result.append('a');
                            break;
                        default:
                            result.append("a^").append(log);
                            break;
                    }
                }
                if (i != 0) {
                    if (i == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(i);
                    }
                }
            }
        }
        return result.toString();
    }
}
