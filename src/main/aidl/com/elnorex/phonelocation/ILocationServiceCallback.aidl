package com.elnorex.phonelocation;

// Implemented by the home screen: asked by LocationService for a fresh fix.
interface ILocationServiceCallback {
    void requestLocation();
}
