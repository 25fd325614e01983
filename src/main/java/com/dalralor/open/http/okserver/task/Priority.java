/*
 * Seven priority levels whose declaration order fixes their ordinals.
 */
package com.dalralor.open.http.okserver.task;

public enum Priority
{
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
