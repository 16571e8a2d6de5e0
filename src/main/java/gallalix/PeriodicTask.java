package gallalix;

class PeriodicTask
    implements Runnable
{

    final DelayedTaskHost owner;

    PeriodicTask(DelayedTaskHost delayedtaskhost)
    {
        owner = delayedtaskhost;
    }

    /**
     * Reposts itself at most once per repeat request, clearing the flag first; a stopped owner or
     * an unset flag ends the chain and drops its entry.
     */
    public void run()
    {
        if(owner.state.isStopped())
        {
            owner.repeatFlags.remove(this);
        } else
        {
            // Reschedule once more if a repeat was requested since the last run
            Boolean boolean1 = (Boolean)owner.repeatFlags.get(this);
            boolean flag;
            if(boolean1 != null)
                flag = boolean1.booleanValue();
            else
                flag = false;
            if(flag)
            {
                owner.repeatFlags.put(this, false);
                TaskScheduler2.postDelayed(this, DelayedTaskHost.delayMillis.longValue());
            } else
            {
                owner.repeatFlags.remove(this);
                return;
            }
        }
    }
}
