/*
 * Array search helpers; getNext wraps around, so on [A, B, C] getNext(C) returns A.
 */
package com.zalrinex.core.helpers;

public class ArrayHelper {

    public static <T> int indexOf(T[] array, T value){

        if (array == null) return -1;
        int idx = 0;
        for (T elem : array){
            // A null array element throws NullPointerException here; a null array or a miss gives
            // -1.
            if (elem.equals(value)){
                return idx;
            }
            idx++;
        }

        return -1;
    }

    public static <T> T getNext(T[] array, T value){
        int idxOf = indexOf(array, value);
        if (idxOf == -1) return null;

        if (idxOf == array.length -1){
            return array[0];
        } else {
            return array[idxOf+1];
        }
    }
}
