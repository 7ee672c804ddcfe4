package com.valronor.paysecurity.core.msg.protocol;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * One background thread that runs MessageCommunication's tasks in turn, now or after a delay.
 * dispose() stops it and drops what waits.
 */
public class SingleExecutor extends ScheduledThreadPoolExecutor
{
    public SingleExecutor()
    {
        super(1, new ThreadFactory()
        {
            public Thread newThread(Runnable r)
            {
                Thread t = new Thread(r, "valronor-push");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public void dispose()
    {
        shutdownNow();
    }
}
