/*
 * Declares the FilesAndLinksCard type, which holds no fields or methods.
 */
package me.welretor.ui.cards;

public class FilesAndLinksCard {
}
