package com.lanmetra.thechurchapp;

import com.lanmetra.thechurchapp.api.ApiParser;

/**
 * A parser for an XML app structure.
 */
public interface StructureParser extends ApiParser {
}
