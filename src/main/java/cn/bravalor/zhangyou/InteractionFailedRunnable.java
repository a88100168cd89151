/*
 * Runnable whose run reports a failed interaction to native code through
 * AppActivity.interactionFaild.
 */
package cn.bravalor.zhangyou;

class InteractionFailedRunnable implements Runnable {
	
	final PayClass payClass;
	
	InteractionFailedRunnable(PayClass payClass){
		this.payClass=payClass;
	}
	
    @Override
    public void run() {
        AppActivity.interactionFaild();
    }
}
