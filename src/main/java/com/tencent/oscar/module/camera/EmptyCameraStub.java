/*
 * Declares no fields or methods and has no behavior.
 */
package com.tencent.oscar.module.camera;

class EmptyCameraStub {
}
