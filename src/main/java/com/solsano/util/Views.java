/*
 * Groups click callbacks keyed by list position or string content, plus one for long clicks.
 */
package com.solsano.util;

public class Views {

   public interface OnClickListener {
        void onClick(int position);
    }
    public interface onStringClickListener {
        void onClick(String content);
    }

    public interface LongOnClickListener {
        boolean LongOnClick(int position);
    }
}
