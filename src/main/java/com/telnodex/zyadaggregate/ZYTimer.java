/*
 * Wraps java.util.Timer as a one-shot delay that can be paused and resumed. schedule records the
 * absolute fire time, pause cancels the timer and notes the time, and resume reschedules the
 * remaining delay. A second schedule is ignored while one is active, and cancel clears all state.
 */
package com.telnodex.zyadaggregate;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ZYTimer {
    public ZYTimer() {}

    private Timer _timer;
    private long _preFireDate;
    private long _pauseDate;
    private TimerTask _task;

    public void pause() {
        if (_timer == null) {
            return;
        }

        _timer.cancel();
        _timer = null;

        _task.cancel();

        _pauseDate = new Date().getTime();
    }

    public void resume() {
        if (_timer != null) {
            return;
        }
        // The task fired before the pause; nothing is left to run.
        if (_preFireDate <= _pauseDate) {
            return;
        }

        _timer = new Timer(false);
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _task.run();
            }
        }, _preFireDate - _pauseDate);

        // The remaining delay is fire minus pause; e.g. fire due at 10000, pause at 7000 and
        // resume at 20000 give a new fire time of 23000.
        _preFireDate = new Date().getTime() + _preFireDate - _pauseDate;
    }

    public void schedule(TimerTask task, long millsecound) {
        if (_timer != null) {
            return;
        }

        _task = task;
        _timer = new Timer(false);
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _task.run();
            }
        }, millsecound);

        _preFireDate = new Date().getTime() + millsecound;
    }

    public void cancel() {
        if (_timer == null) {
            return;
        }

        _timer.cancel();
        _timer = null;
        _preFireDate = 0;
        _pauseDate = 0;
        _task = null;
    }
}
