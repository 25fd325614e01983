/*
 * Subclasses the xxpermissions FileProvider without adding anything, giving this SDK a provider
 * class of its own.
 */
package com.dalralor.sdk.m;

import com.dalralor.open.xxpermissions.FileProvider;

public class DalralorMsdkFileProvider extends FileProvider{
}
