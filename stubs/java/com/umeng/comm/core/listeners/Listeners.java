/** Stand-in for the Umeng community SDK's listeners: CommListener for a request, SimpleFetchListener for a fetch. */
package com.umeng.comm.core.listeners;

public final class Listeners {
	private Listeners() {
	}

	public interface CommListener {
		void onStart();

		void onComplete(Object response);
	}

	public abstract static class SimpleFetchListener {
		public void onStart() {
		}

		public abstract void onComplete(Object response);
	}
}
