/*
 * Runnable whose run reports a failed interaction to native code through
 * AppActivity.interactionFaild.
 */
package cn.bravalor.zhangyou;

class SecondInteractionFailedRunnable implements Runnable {
	
	final PayClass payClass;
	
	SecondInteractionFailedRunnable(PayClass payClass){
		this.payClass=payClass;
	}
	
    @Override
    public void run() {
        AppActivity.interactionFaild();
    }
}
