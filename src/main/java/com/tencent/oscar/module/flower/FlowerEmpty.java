/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.oscar.module.flower;

class FlowerEmpty {
}
