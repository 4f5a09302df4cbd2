/*
 * Produces one value lazily from its factory, using double-checked locking on the volatile
 * instance field, and reuses it on later calls. If a recursive call already stored a different
 * value, the outer call throws IllegalStateException.
 */
package di.scoped;

import com.google.firebase.perf.FirebasePerformance_Factory;

/**
 * Caches the first result of its factory once {@link #instance} holds {@link #UNINITIALIZED}.
 */
public final class ScopedProvider implements javax.inject.Provider
{

   public static final Object UNINITIALIZED = new Object();

   public volatile FirebasePerformance_Factory factory;
   /**
    * Must hold UNINITIALIZED before the first get; otherwise get returns its current value without
    * calling the factory.
    */
   public volatile Object instance;

   @Override
   public final Object get()
   {
      Object result = instance;

      if (result == UNINITIALIZED)
      {
         synchronized (this)
         {
            result = instance;
            if (result == UNINITIALIZED)
            {
               // The factory runs while the lock is held, and the lock is reentrant, so a
               // recursive get on this thread may store a value first.
               result = factory.get();
               Object currentInstance = instance;
               if (currentInstance != UNINITIALIZED && currentInstance != result)
               {
                  throw new IllegalStateException(
                        "Scoped provider was invoked recursively returning "
                              + "different results: "
                              + currentInstance
                              + " & "
                              + result
                              + ". This is likely "
                              + "due to a circular dependency.");
               }
               instance = result;
               // Drop the factory reference so it can be garbage collected.
               factory = null;
            }
         }
      }

      return result;
   }
}
