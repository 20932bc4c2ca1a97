/*
 * Runnable that, when run, calls notifyPressed on the given ShutterButton with the pressed flag
 * fixed at construction.
 */
package com.tencent.oscar.module.camera.view;

class ShutterPressRunnable implements Runnable {
  
  final ShutterButton button;
  final boolean pressed;
  
  ShutterPressRunnable(ShutterButton button, boolean pressed) {
    this.button = button;
    this.pressed = pressed;
  }
  
  @Override
  public void run() {
    button.notifyPressed(pressed);
  }
}
