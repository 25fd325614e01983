/*
 * Holds one static, mutable list of ConfuseItem entries shared process-wide.
 */
package com.dalralor.sdk.framework.model.config;

import com.dalralor.sdk.confuse.navbar.ConfuseItem;

import java.util.ArrayList;

public class ConfigRegistry {

    public static ArrayList<ConfuseItem> configs = new ArrayList<ConfuseItem>();

}
