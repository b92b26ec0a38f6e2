package com.raldaro.toad.ui;

/**
 * Interface for any element, which can be visualized by some progress-indicating icon.
 * Examples are Connection-related parts (Explorer tree item, Worksheet etc.)
 * 
 */
public interface IProgressVisualizable {
    /**
     * No-op instance for holders without a progress icon; it never reports an active job.
     */
    public static final IProgressVisualizable EMPTY = new IProgressVisualizable() {

        @Override
        public void updateProgress() {
            // do nothing
        }

        @Override
        public void setHasActiveJob(boolean hasRunningJob) {
            // do nothing
        }

        @Override
        public boolean hasActiveJob() {
            // Always false, since this instance never records a job.
            return false;
        }

    };

    /**
     * Informs the part holding this instance that it has activate job or not.
     * 
     * @param hasRunningJob
     */
    public void setHasActiveJob(boolean hasRunningJob);


    /**
     * @return true, if associated object has some action being executed, otherwise false.
     *
     */
    public boolean hasActiveJob();

    /**
     * Triggers update of the progress information (icon) associated with object implementing this interface.
     * 
     */
    public void updateProgress();


}
