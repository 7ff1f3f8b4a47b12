package me.welretor.ui.map;

public class BoothTileProvider {
}
