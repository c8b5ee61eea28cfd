/*
 * Declares two no-argument callbacks, succfu and shachusucc, that an implementer supplies.
 */
package com.solsano.yunchart.intconfig;

public interface Succ {
    void succfu();
     void shachusucc();
}
