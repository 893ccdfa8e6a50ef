/*
 * Wraps one non-null object as a Glide Resource. get returns it, getSize reports 1 and recycle
 * does nothing, so the object stays referenced for as long as the wrapper is.
 */
package app.imagedecode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T value;

    public SimpleResource(T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override 
    public Class<T> getResourceClass() { 
        return (Class<T>) value.getClass(); 
    }

    @Override 
    public final T get() { 
        return value; 
    }

    @Override 
    public final int getSize() { 
        return 1; 
    }

    @Override 
    public void recycle() {}
}
