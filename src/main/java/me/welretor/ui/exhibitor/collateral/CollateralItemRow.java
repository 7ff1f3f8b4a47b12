/*
 * Declares the CollateralItemRow type, which holds no fields or methods.
 */
package me.welretor.ui.exhibitor.collateral;

public class CollateralItemRow {
}
