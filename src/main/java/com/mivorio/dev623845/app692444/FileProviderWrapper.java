package com.mivorio.dev623845.app692444;

import android.support.v4.content.FileProvider;

/**
 * Wrapper to make it possible to have multiple FileProviders
 */
public class FileProviderWrapper extends FileProvider {
}
