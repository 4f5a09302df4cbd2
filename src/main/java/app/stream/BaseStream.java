package app.stream;

import androidx.camera.core.impl.z0_2;

/** A stream that sends nothing; subclasses decide what start reports. */
public abstract class BaseStream implements Graphic {

    public abstract void describeTo(z0_2 dsc);
}
