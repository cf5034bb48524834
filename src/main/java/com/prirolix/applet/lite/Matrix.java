/*
 * Holds a 2-D affine transform as a 3x2 array, where rows 0 and 1 are the linear part and row 2 is
 * the translation. multiply() composes the linear parts and adds the translation rows. setScale
 * and setRotation both overwrite the diagonal, so combining them needs two matrices joined by
 * multiply().
 */
package com.prirolix.applet.lite;

/**
 * Simple 3x2 matrix
 */
class Matrix {
    public double p[][] = { {1.0, 0.0}, {0.0, 1.0}, {0.0, 0.0}};
    static double rad = 114.5915590112021;

    Matrix() {
    }

    Matrix multiply(Matrix q) {
        Matrix temp = new Matrix();
        temp.p[0][0] = p[0][0] * q.p[0][0] + p[0][1] * q.p[1][0];
        temp.p[0][1] = p[0][0] * q.p[0][1] + p[0][1] * q.p[1][1];
        temp.p[1][0] = p[1][0] * q.p[0][0] + p[1][1] * q.p[1][0];
        temp.p[1][1] = p[1][0] * q.p[0][1] + p[1][1] * q.p[1][1];
        temp.p[2][0] = p[2][0] + q.p[2][0];
        temp.p[2][1] = p[2][1] + q.p[2][1];
        return temp;
    }

    void setScale(int sz) {
        // sz 270 gives a scale of 1.0, and 540 gives 2.0.
        double scale = sz / 270.0;
        p[0][0] = scale;
        p[1][1] = scale;
    }

    void setRotation(int rot) {
        double r = rot / rad;
        double rs = Math.sin(r);
        double rc = Math.cos(r);
        p[0][0] = rc;
        p[0][1] = rs;
        p[1][0] = -rs;
        p[1][1] = rc;
    }

    void setPosition(int x, int y) {
        p[2][0] = x;
        p[2][1] = y;
    }

    void setIdentity() {
        p[0][0] = 1.0;
        p[0][1] = 0.0;
        p[1][0] = 0.0;
        p[1][1] = 1.0;
        p[2][0] = 0.0;
        p[2][1] = 0.0;
    }
}
