/*
 * Lists the other-view types; each constant overrides toIndex to return a fixed index, from 0 for
 * RECOMMEND up to 6 for REVIEWS, the same as its declaration order.
 */
package com.android.dailyarts.enums;

public enum OtherViewType {
	
	RECOMMEND{
		@Override
		public int toIndex() {
			return 0;
		}
	},
	CLEARCACHE{
		@Override
		public int toIndex() {
			return 1;
		}
	},
	FEEDBACK{
		@Override
		public int toIndex() {
			return 2;
		}
	},
	COPRIGHT{
		@Override
		public int toIndex() {
			return 3;
		}
		
	},
	ABOUT{
		@Override
		public int toIndex() {
			return 4;
		}
		
	},
	FULLSCREEN{
		@Override
		public int toIndex() {
			return 5;
		}
		
	},
	REVIEWS{
		@Override
		public int toIndex() {
			return 6;
		}
		
	};
	/**
	 * Each constant must supply its own index, so a new constant needs a new toIndex body.
	 */
	public abstract int toIndex();
	
}
