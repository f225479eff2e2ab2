package com.mivetia.gpclient.model;

/**
 * Answer of a favourite/like request; data.status 1 means already done.
 */
public class CheckModelRoot extends CommonCheckModel {
	private Status data;

	public Status getData() {
		return data;
	}

	public void setData(Status data) {
		this.data = data;
	}

	public static class Status {
		private int status;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
