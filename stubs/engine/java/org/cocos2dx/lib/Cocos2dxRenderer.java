/*
 * Stand-in for the cocos2d-x engine's renderer, which can't be had here (the engine is not rebuilt).
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
}
