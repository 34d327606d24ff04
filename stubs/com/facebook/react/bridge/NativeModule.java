// Stand-in for React Native's NativeModule type.
package com.facebook.react.bridge;

/**
 * Empty in this stub. React Native's NativeModule declares getName and lifecycle methods.
 */
public interface NativeModule {
}
