package com.mitalix.beechwoodschool.MOdal;

/**
 * A country choice of the register form. The form holds a field of this type and sets nothing on it.
 */
public class CountryModal {
}
