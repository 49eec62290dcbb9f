/*
 * Empty FileProvider subclass, giving the app its own provider class.
 */
package com.telnenix.legal.utils;

import androidx.core.content.FileProvider;

public class FaTiKuFileProvider  extends FileProvider {
}
