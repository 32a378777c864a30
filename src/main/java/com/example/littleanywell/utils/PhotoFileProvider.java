/*
 * An empty FileProvider subclass, so all its behavior comes from FileProvider.
 */
package com.example.littleanywell.utils;

import android.support.v4.content.FileProvider;

public class PhotoFileProvider extends FileProvider {
}
