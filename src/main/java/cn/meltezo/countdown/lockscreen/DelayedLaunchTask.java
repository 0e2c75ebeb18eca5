/*
 * Runnable that starts the service's lock screen intent unless the service's isInCall flag is set.
 */
package cn.meltezo.countdown.lockscreen;

class DelayedLaunchTask
implements Runnable
{
DelayedLaunchTask (LockScreenService service)
{
  this.service = service;
}

@Override
public void run()
{
  if (!service.isInCall) {
    service.startActivity(service.lockIntent);
  }
}

final LockScreenService service;
}
