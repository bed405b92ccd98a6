package com.elnorex.phonelocation;

import com.elnorex.phonelocation.ILocationServiceCallback;

// LocationService's binder: while requesting, it asks the registered callback for a fix now and then.
interface ILocationService {
    void registerCallback(ILocationServiceCallback callback);
    void startRequest();
    void stopRequest();
}
