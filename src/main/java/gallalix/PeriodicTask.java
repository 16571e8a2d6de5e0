/*
 * Runnable that reposts itself once after a delay while its owner runs and a repeat flag is set
 * for it, clearing the flag first.
 */
package gallalix;

class PeriodicTask
    implements Runnable
{

    final DelayedTaskHost owner;

    PeriodicTask(DelayedTaskHost owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        // A stopped owner ends the cycle and drops this task's flag entry.
        if(owner.state.isStopped())
        {
            owner.repeatFlags.remove(this);
        } else
        {
            // Reschedule once more if a repeat was requested since the last run
            Boolean repeatFlag = owner.repeatFlags.get(this);
            boolean repeat;
            if(repeatFlag != null)
                repeat = repeatFlag.booleanValue();
            else
                repeat = false;
            if(repeat)
            {
                // Clearing before reposting means each request causes exactly one more run.
                owner.repeatFlags.put(this, false);
                MainThreadPoster.postDelayed(this, DelayedTaskHost.delayMillis.longValue());
            } else
            {
                owner.repeatFlags.remove(this);
                return;
            }
        }
    }
}
