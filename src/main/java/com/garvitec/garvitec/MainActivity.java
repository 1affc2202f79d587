/*
 * Inherits all behaviour from EmbeddingActivity, adding only a constant set to zero.
 */
package com.garvitec.garvitec;

import embedding.EmbeddingActivity;

public final class MainActivity extends EmbeddingActivity {
    public static final int DEFAULT_VALUE = 0;
}
