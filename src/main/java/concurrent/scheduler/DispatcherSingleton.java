/*
 * Holds one eagerly created instance of a class without other members.
 */
package concurrent.scheduler;

public final class DispatcherSingleton
{

   public static final DispatcherSingleton instance;

   static
   {
      instance = new DispatcherSingleton();
   }
}
