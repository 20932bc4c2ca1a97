package com.tencent.oscar.module.camera.view;

/**
 * 空占位类
 */
class EmptyStub {
}
